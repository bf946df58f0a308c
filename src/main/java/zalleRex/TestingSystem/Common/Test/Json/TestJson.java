/*
 * Wraps a test's id in a Gson-exposed field, so the serialized form of a test carries only its id.
 */
package zalleRex.TestingSystem.Common.Test.Json;

import zalleRex.TestingSystem.Common.Test.Test;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TestJson implements Serializable {
    @Expose
    public int id;

    public TestJson(Test test) {
        this.id = test.id;
    }
    public TestJson() {

    }
}
