/*
 * Each constant carries, through switches on itself, a user-facing description, a value kind, a
 * default stored as text, the component that owns it and whether it is visible. SettingsDBTable
 * reads owner, visibility and defaults to create and correct rows. getByDescription maps a shown
 * description back to its constant, so descriptions must stay distinct. The order of the constants
 * is the order in which settings of one owner are listed.
 */
package zalleRex.GlobalData.Settings;

import zalleRex.Repository.Component.ComponentType;

/**
 * Names of the stored settings, each with its description, default value, owner and kind of
 * value. Booleans are stored as "1" and "0". The names are keys of stored rows and may not change.
 */
public enum SettingName {
    /**
     * Fallback result of getByDescription. It never gets a stored row, and it has String kind, an
     * empty default, the Undefined owner and no visibility.
     */
    Undefined,
    BugReportsAgeLimit,
    ComparsionDiffMergeOn,
    DVMConvertationOptions,
    ExtensionsOn,
    FREE_FORM,
    FortranWrapsOn,
    Kernels,
    LocalMakePathWindows,
    PARSE_FOR_INLINE,
    Precompilation,
    ProjectsSearchDirectory,
    ShowFullTabsNames,
    SmallScreen;

    public enum ValueKind {Boolean, Integer, String}

    /**
     * Undefined and any constant without a case fall to the default and read "?".
     */
    public String getDescription() {
        switch (this) {
            case BugReportsAgeLimit:
                return "Срок хранения загруженных отчётов об ошибках (месяцев)";
            case ComparsionDiffMergeOn:
                return "Совмещать строки при сравнении";
            case DVMConvertationOptions:
                return "Опции преобразования в DVM";
            case ExtensionsOn:
                return "Сравнивать файлы с учётом расширений";
            case FREE_FORM:
                return "Свободный выходной стиль";
            case FortranWrapsOn:
                return "Учитывать переносы строк Fortran при сравнении";
            case Kernels:
                return "Число потоков сборки (make -j)";
            case LocalMakePathWindows:
                return "Путь к make (Windows)";
            case PARSE_FOR_INLINE:
                return "Синтаксический анализ для подстановки процедур";
            case Precompilation:
                return "Предварительная компиляция";
            case ProjectsSearchDirectory:
                return "Папка для поиска проектов";
            case ShowFullTabsNames:
                return "Показывать полные названия вкладок";
            case SmallScreen:
                return "Маленький экран";
            default:
                return "?";
        }
    }

    /**
     * The setting whose description is description, or Undefined.
     */
    public static SettingName getByDescription(String description) {
        // Linear scan in declaration order, and the first match wins. Undefined is skipped, so the
        // text "?" also ends in the Undefined fallback rather than matching it.
        for (SettingName name : values())
            if (!name.equals(Undefined) && name.getDescription().equals(description)) return name;
        return Undefined;
    }

    /**
     * Constants not listed here are Boolean, so a new Integer or String setting needs its own
     * case.
     */
    public ValueKind getKind() {
        switch (this) {
            case BugReportsAgeLimit:
            case Kernels:
                return ValueKind.Integer;
            case DVMConvertationOptions:
            case LocalMakePathWindows:
            case ProjectsSearchDirectory:
            case Undefined:
                return ValueKind.String;
            default:
                return ValueKind.Boolean;
        }
    }

    /**
     * Defaults are text in stored form. Booleans default to "0" unless listed with "1".
     */
    public String getDefaultValue() {
        switch (this) {
            case BugReportsAgeLimit:
                return "2";
            case Kernels:
                // Computed on this machine each time it is called: with 8 available processors the
                // default is "8". Math.max keeps it at least 1.
                return String.valueOf(Math.max(1, Runtime.getRuntime().availableProcessors()));
            case ExtensionsOn:
            case ShowFullTabsNames:
                return "1";
            case ProjectsSearchDirectory:
                // The home directory of the user running the program, read at call time.
                return System.getProperty("user.home");
            case DVMConvertationOptions:
            case LocalMakePathWindows:
            case Undefined:
                return "";
            default:
                return "0";
        }
    }

    /**
     * SAPFOR options are what profiles and bug reports record.
     */
    public ComponentType getOwner() {
        // getSapforSettingsText selects rows by the SapforOptions owner. Constants not listed here
        // belong to Visualiser.
        switch (this) {
            case FREE_FORM:
            case PARSE_FOR_INLINE:
            case Precompilation:
            case DVMConvertationOptions:
                return ComponentType.SapforOptions;
            case ComparsionDiffMergeOn:
            case ExtensionsOn:
            case FortranWrapsOn:
                return ComponentType.ComparsionOptions;
            case Undefined:
                return ComponentType.Undefined;
            default:
                return ComponentType.Visualiser;
        }
    }

    /**
     * Hidden settings are kept by the program itself and are not shown in menus or profiles.
     */
    public boolean isVisible() {
        // Only these three are hidden. Every other constant is visible.
        switch (this) {
            case Undefined:
            case PARSE_FOR_INLINE:
            case ProjectsSearchDirectory:
                return false;
            default:
                return true;
        }
    }
}
