/*
 * Converts a vector of tests into a list of id-only TestJson entries, held in a single
 * Gson-exposed field.
 */
package zalleRex.TestingSystem.Common.Test.Json;

import zalleRex.TestingSystem.Common.Test.Test;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class TestsJson implements Serializable {
    @Expose
    public List<TestJson> array = new Vector<>();

    public TestsJson() {
    }

    public TestsJson(Vector<Test> tests) {
        // Replaces the default vector; an empty input leaves an empty list.
        array = new Vector<>();
        for (Test t:tests)
            array.add(new TestJson(t));
    }
}
