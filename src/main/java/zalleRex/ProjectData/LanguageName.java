/*
 * Source languages of a project. Each constant maps to a caption, the keys from getDVMLink and
 * getDVMCompile, an editor style key, an icon resource path and a list of file extensions. n
 * stands for no language and gets empty or plain fallbacks throughout.
 */
package zalleRex.ProjectData;

import java.util.Arrays;
import java.util.Vector;

public enum LanguageName {

    n, fortran, c, cpp;

    public String getDescription() {
        switch (this) {
            case fortran:
                return "Fortran";
            case c:
                return "С";
            case cpp:
                return "С++";
            case n:
                return "нет";
        }
        return "";
    }

    /**
     * Only fortran and c have a key here; cpp and n fall through to an empty string. getDVMCompile
     * below returns the same values.
     */
    public String getDVMLink() {
        switch (this) {
            case fortran:
                return "f";
            case c:
                return "c";
        }
        return "";
    }

    public String getDVMCompile() {
        switch (this) {
            case fortran:
                return "f";
            case c:
                return "c";
        }
        return "";
    }

    /**
     * n has no case and falls through to text/plain.
     */
    public String getStyleKey() {
        switch (this) {
            case fortran:
                return "text/FortranSPF";
            case c:
                return "text/c";
            case cpp:
                return "text/cpp";
        }
        return "text/plain";
    }

    /**
     * n gets an empty string instead of an icon path.
     */
    public String getIcon() {
        switch (this) {
            case fortran:
                return "/icons/Languages/Fortran.png";
            case c:
                return "/icons/Languages/C.png";
            case cpp:
                return "/icons/Languages/Cpp.png";
        }
        return "";
    }

    /**
     * Builds a fresh Vector on each call, so changing it does not affect later calls; n gets an
     * empty one. Every list contains h, so that extension alone does not identify one language.
     */
    public Vector<String> getExtensions() {
        String[] res;
        switch (this) {
            case fortran:
                res = new String[]{"f", "fdv", "for", "f77", "f90", "h"};
                break;
            case c:
                res = new String[]{"c", "cdv", "h"};
                break;
            case cpp:
                res = new String[]{"cpp", "h"};
                break;
            default:
                res = new String[0];
        }
        return new Vector<>(Arrays.asList(res));
    }

    /**
     * Joins with commas and no spaces. For example, c gives c,cdv,h, and n gives an empty string.
     */
    public String PrintExtensions() {
        return String.join(",", getExtensions());
    }

}
