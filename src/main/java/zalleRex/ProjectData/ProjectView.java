/*
 * Names the four views of the project tree and gives each its caption and the classpath path of
 * its icon.
 */
package zalleRex.ProjectData;

/**
 * What the tree beside the editor shows for the open project.
 */
public enum ProjectView {

    Files, Includes, FunctionsHierarchy, FunctionsCallsPoints;

    public String getDescription() {
        switch (this) {
            case Files:
                return "Файлы";
            case Includes:
                return "Зависимости по включению";
            case FunctionsHierarchy:
                return "Иерархия процедур";
            case FunctionsCallsPoints:
                return "Точки вызовов процедур";
        }
        // Every constant returns inside the switch, so this is reached only by a constant without
        // a case here; Java still requires a return after a switch statement.
        return "";
    }

    public String getIcon() {
        switch (this) {
            case Files:
                return "/icons/Folder.png";
            case Includes:
                return "/icons/Transformations/SPF_InsertIncludesPass.png";
            case FunctionsHierarchy:
                return "/icons/FunctionsHierarchy.png";
            case FunctionsCallsPoints:
                return "/icons/FunctionsCallsPoints.png";
        }
        // As with the caption, a constant without a case gets an empty icon path.
        return "";
    }
}
