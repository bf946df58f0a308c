/*
 * Kinds of project file, each with a display caption.
 */
package zalleRex.ProjectData.Files;

public enum FileType {

    none, program, header, forbidden, data;

    /**
     * Every constant has a case, so the empty-string fallback is never reached and only satisfies
     * the compiler.
     */
    public String getDescription() {
        switch (this) {
            case program:
                return "Программа";
            case header:
                return "Заголовочный";
            case none:
                return "нет";
            case forbidden:
                return "не поддерживается";
            case data:
                return "Данные";
        }
        return "";
    }
}
