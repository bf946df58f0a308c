/*
 * Holds a test group's stored language and test type on top of the fields riDBObject keeps, and
 * copies both when one Group is synchronized from another.
 */
package zalleRex.TestingSystem.Common.Group;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.riDBObject;

import zalleRex.ProjectData.LanguageName;
import zalleRex.TestingSystem.Common.Test.TestType;

import com.sun.org.glassfish.gmbal.Description;

/**
 * A named set of tests in one language and of one type. Its tests refer to it by group_id.
 */
public class Group extends riDBObject {
    /**
     * The Description text and the initializer both give fortran, so keep the two in step when
     * changing the default.
     */
    @Description("DEFAULT 'fortran'")
    public LanguageName language = LanguageName.fortran;

    @Description("DEFAULT 'Default'")
    public TestType type = TestType.Default;

    public Group() {
    }

    /**
     * src must be a Group, or the cast throws ClassCastException.
     */
    @Override
    public void SynchronizeFields(DBObject src) {
        super.SynchronizeFields(src);
        Group g = (Group) src;
        language = g.language;
        type = g.type;
    }
}
