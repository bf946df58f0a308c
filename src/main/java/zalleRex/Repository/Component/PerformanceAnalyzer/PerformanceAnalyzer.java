/*
 * Describes PerformanceAnalyzer.jar as an optional component. As a jar, its version comes from the
 * Implementation-Version of its manifest.
 */
package zalleRex.Repository.Component.PerformanceAnalyzer;

import zalleRex.Repository.Component.Component;
import zalleRex.Repository.Component.ComponentType;

/**
 * The analyser of DVM statistics.
 */
public class PerformanceAnalyzer extends Component {
    @Override
    public ComponentType getComponentType() {
        return ComponentType.PerformanceAnalyzer;
    }

    @Override
    public String getFileName() {
        return "PerformanceAnalyzer.jar";
    }

    @Override
    public boolean isNecessary() {
        return false;
    }
}
