/*
 * The Fortran variant of SAPFOR, kept as Sapfor_F in the components folder. It is built from
 * sapfor/experts/Sapfor_2017 in the repository, where the build leaves a binary of the same name
 * in _bin.
 */
package zalleRex.Repository.Component.Sapfor;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Repository.Component.ComponentType;

import java.io.File;
import java.nio.file.Paths;

/**
 * SAPFOR for Fortran programs.
 */
public class Sapfor_F extends Sapfor {
    @Override
    public ComponentType getComponentType() {
        return ComponentType.Sapfor_F;
    }

    @Override
    public String getFileName() {
        return "Sapfor_F";
    }

    @Override
    public File getAssemblyFile() {
        // For example, RepoDirectory/sapfor/experts/Sapfor_2017/_bin/Sapfor_F.
        return Paths.get(Global.RepoDirectory.getAbsolutePath(), "sapfor", "experts", "Sapfor_2017", "_bin", getFileName()).toFile();
    }

    /**
     * cmake and make in the _bin folder of the sources, as the testing server builds it.
     */
    @Override
    public String getAssemblyCommand() {
        // cmake ../ configures from the sources one level above _bin. The folder is quoted because
        // its path may contain spaces.
        return "cd " + Utils_.DQuotes(getAssemblyFile().getParentFile().getAbsolutePath()) + "\n" +
                "cmake ../\n" +
                "make\n";
    }
}
