/*
 * Enumeration of named entries that implement Current_. getDescription gives Russian display
 * labels for some of the constants and an empty string for the rest.
 */
package zalleRex;

import Common.Current_;

public enum Current

        implements Current_ {

    Account,
    SapforEtalonVersion,
    SapforVersion,
    ComponentServerBackup,
    DVMPackage,

    FileGraphElement,
    InlineGraphElement,
    InlineGraphElement2,
    IncludeGraphElement,

    Project, File, Root, Version, ProjectNode,
    SelectedDirectory, SelectedFile, RemoteFile, RunStsRecord, Sapfor, Function, SelectedFunction, ProjectView,

    Credentials;

    @Override
    public String getDescription(){

        return switch (this) {
            case SapforEtalonVersion -> "Версия SAPFOR(Эталон)";
            case SapforVersion -> "Версия SAPFOR";
            case ComponentServerBackup -> "Версия компонента для восстановления с сервера";
            case DVMPackage -> "Пакет задач DVM";
            case SelectedFunction -> "Выбранный узел графа процедур";
            case Function -> "Функция";
            case ProjectNode -> "текущий узел дерева проектов";
            case Sapfor -> "SAPFOR";
            case SelectedDirectory -> "Папка проекта";
            case SelectedFile -> "Файл проекта";
            case RemoteFile -> "Удалённый файл";
            case Project -> "Проект";
            case File -> "Файл";
            case Root -> "Корень дерева версий";
            case Version -> "Версия";

            // The default branch makes the switch expression cover every constant. Constants
            // without a case here, such as Account, Credentials and the graph element kinds, get
            // an empty description.
            default -> "";
        };

    }

}
