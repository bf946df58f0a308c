/*
 * Source layout styles, each with a caption and a margin.
 */
package zalleRex.ProjectData.Files;

public enum LanguageStyle {

    none, fixed, extended, free;

    public String getDescription() {
        switch (this) {
            case fixed:
                return "Фиксированный";
            case extended:
                return "Расширенный";
            case free:
                return "Свободный";
            case none:
                return "нет";
        }
        return "";
    }

    /**
     * Gives 72 for fixed, 132 for extended and 160 for free. none has no case and falls through to
     * 0.
     */
    public int getMargin() {
        switch (this) {
            case fixed:
                return 72;
            case extended:
                return 132;
            case free:
                return 160;
        }
        return 0;
    }

}
