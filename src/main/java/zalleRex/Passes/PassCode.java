/*
 * Names every pass of the program and derives two values from each constant: getDescription gives
 * the text shown for it, and getTestingCommand gives the SAPFOR driver arguments that run it in a
 * testing scenario. Both methods are plain switches over this, so a value depends on the constant
 * alone and never on program state. getDescription has a case for every constant, while
 * getTestingCommand has seventeen and leaves the rest to its default. The classes for
 * UpdateSetting, WindowsLocalCompilation and ZipFolderPass are among those that these names
 * select.
 */
package zalleRex.Passes;

import Common.Passes.PassCode_;

/**
 * The passes of the program. MainModule_ creates the class zalleRex.Passes.All.<name> for each
 * constant; the names are also stored (settings commands, configurations, pass statistics), so
 * they must not change.
 */
public enum PassCode implements PassCode_ {
    /**
     * The constants are kept in String order of their names, where uppercase letters sort before
     * lowercase ones: DVMConvertProject comes before DeleteCompilationTasks, and the whole SPF_
     * group comes before Save. Nothing in this file depends on that order, so it only helps a
     * reader find a name; a new constant is placed by the same rule.
     */
    AbortDVMPackage,
    AbortSapforPackage,
    ActualizeDVMPackages,
    ActualizePackages,
    ActualizeSapforPackages,
    ActualizeServerSapfors,
    AddBugReport,
    AddCompiler,
    AddDVMParameter,
    AddDVMParameterForTesting,
    AddEnvironmentValue,
    AddFile,
    AddMachine,
    AddMakefile,
    AddRunConfiguration,
    AddSubscriber,
    AddUser,
    AppendBugReportComment,
    AppendBugReportDescription,
    AppendBugReportField,
    ApplyBugReportSettings,
    ApplyCurrentFunction,
    ApplyProfile,
    BuildComponent,
    CheckAccount,
    CheckRegistrationOnServer,
    CheckRemoteWorkspace,
    CleanAnalyses,
    CloneCurrentDVMConfiguration,
    CloneCurrentSapforConfiguration,
    CloneDVMSettings,
    CloneSapforSettings,
    CloseCurrentFile,
    CloseCurrentProject,
    CloseProject,
    CombineFiles,
    CompareDVMRunTasks,
    CompareSapforPackages,
    Compile,
    CompileServerSapfor,
    ConvertCorrectnessTests,
    CopyProject,
    CreateDVMPackageFromCurrentProject,
    CreateEmptyDirectory,
    CreateEmptyProject,
    CreateGroupFromDirectory,
    CreateGroupFromFiles,
    /**
     * The only constant outside the SPF_ group with a testing command: getTestingCommand gives it
     * " -t 13 -allVars". SPF_CreateParallelVariant, in the singular, is a different pass with a
     * different text and no command.
     */
    CreateParallelVariants,
    CreateTestFromDirectory,
    CreateTestFromFile,
    CreateTestFromProject,
    CreateTestFromSelectedFiles,
    CreateTestsFromFiles,
    CreateTestsGroupFromSelectedVersions,
    DVMConvertProject,
    DeleteCompilationTasks,
    DeleteCompiler,
    DeleteConfiguration,
    DeleteDVMPackage,
    DeleteDVMParameter,
    DeleteDVMSettings,
    DeleteDebugResults,
    DeleteDirectory,
    DeleteDownloadedBugReports,
    DeleteEnvironmentValue,
    DeleteFile,
    DeleteGroup,
    DeleteLonelyM,
    DeleteMachine,
    DeleteMakefile,
    DeleteProfile,
    DeleteRunConfiguration,
    DeleteRunTasks,
    DeleteSapforConfiguration,
    DeleteSapforPackage,
    DeleteSapforSettings,
    DeleteSapforSettingsCommand,
    DeleteSelectedFiles,
    DeleteSelectedVersions,
    DeleteServerSapfor,
    DeleteSubscriber,
    DeleteSubscriberWorkspace,
    DeleteTest,
    DeleteUser,
    DeleteVersion,
    DownloadBugReport,
    DownloadDVMPackage,
    DownloadDVMPackages,
    DownloadProject,
    DownloadRepository,
    DownloadSapforPackage,
    DownloadTest,
    EditAccount,
    EditCompiler,
    EditDVMParameter,
    EditGroup,
    EditMachine,
    EditMakefile,
    EditModule,
    EditProjectRunMaxtime,
    EditRunConfiguration,
    EditSapforSettingsCommand,
    EditSubscriber,
    EditTest,
    EditUser,
    Email,
    ExcludeFile,
    ExcludeSelectedFiles,
    ExportDVMPackageToExcel,
    ExtractRecipients,
    FinishApplication,
    /**
     * GenerateParallelVariants, PredictParallelVariants and CreateParallelVariants are three
     * separate constants whose texts name the generation, the estimation and the building of
     * parallel versions; only CreateParallelVariants has a testing command.
     */
    GenerateParallelVariants,
    GetComponentsBackupsFromServer,
    GetOldBugReports,
    ImportFiles,
    IncludeFile,
    IncludeSelectedFiles,
    InitialiseUser,
    InstallComponentFromFolder,
    /**
     * The class of this constant is the base of WindowsLocalCompilation, which overrides only
     * body, so both passes start and finish through the same inherited code and differ only in how
     * the compiler is launched. Their texts differ only in the system named in brackets, (Linux)
     * or (Windows).
     */
    LinuxLocalCompilation,
    LocalInitaliseUser,
    MakeScreenShot,
    OpenBugReportTestProject,
    OpenCurrentFile,
    OpenCurrentProject,
    OpenSapforEtalonVersion,
    OpenSapforVersion,
    PickCompilerEnvironments,
    PickCompilerEnvironmentsForTesting,
    PickCompilerOptions,
    PingComponentsServer,
    PingTestingServer,
    Precompilation,
    PredictParallelVariants,
    PrepareForModulesAssembly,
    PublishBugReport,
    PublishComponent,
    PublishComponentsServer,
    PublishConfiguration,
    PublishDVMSettings,
    PublishGroup,
    PublishRemoteWorkspace,
    PublishSapforConfiguration,
    PublishSapforSettings,
    PublishSapforSettingsCommand,
    PublishServerSapfor,
    PublishTest,
    PublishTestingServer,
    RemoteCompilation,
    RemoteInitialiseUser,
    RenameDirectory,
    RenameFile,
    ReplaceTestProject,
    ReplaceTestsFromFiles,
    RestoreSavedArrays,
    ResurrectComponent,
    ResurrectComponentFromServer,
    Run,
    /**
     * Twenty-seven SPF_ constants run from here to SPF_SharedMemoryParallelization. Sixteen of
     * them have a testing command; the other eleven, such as SPF_ParseFilesWithOrder,
     * SPF_GetGraphLoops, SPF_InlineProcedure and SPF_LoopUnionCurrent, fall to the default of
     * getTestingCommand and give "".
     */
    SPF_ChangeSpfIntervals,
    SPF_CreateParallelVariant,
    SPF_GetArrayDistribution,
    SPF_GetGraphFunctionPositions,
    SPF_GetGraphFunctions,
    SPF_GetGraphLoops,
    SPF_GetIncludeDependencies,
    SPF_InlineProcedure,
    SPF_LoopUnionCurrent,
    SPF_LoopUnrolling,
    SPF_ParseFilesWithOrder,
    SPF_PredictParallelVariant,
    SPF_PrivateExpansion,
    SPF_PrivateRemoving,
    SPF_PrivateShrinking,
    SPF_RemoveComments,
    SPF_RemoveDeadCode,
    SPF_RemoveDistArraysFromIO,
    SPF_RemoveDvmDirectives,
    SPF_RemoveDvmDirectivesToComments,
    SPF_RemoveDvmIntervals,
    SPF_RemoveOmpDirectives,
    SPF_RemoveUnusedFunctions,
    SPF_RenameIncludes,
    SPF_ResolveCommonBlockConflicts,
    SPF_ResolveParallelRegionConflicts,
    SPF_SharedMemoryParallelization,
    Save,
    SaveBugReportExecutor,
    SaveBugReportRecipients,
    SaveCurrentDVMConfiguration,
    SaveCurrentSAPFORConfiguration,
    SaveFunctionsGraphCoordinates,
    SaveGraph,
    SaveProfile,
    SelectRemoteFile,
    SendBugReport,
    SetSelectedFilesLanguage,
    SetSelectedFilesStyle,
    SetSelectedFilesType,
    ShowCompilerHelp,
    ShowCompilerVersion,
    ShowComponentChangesLog,
    ShowCurrentDVMConfigurationTests,
    ShowCurrentSapforConfigurationTests,
    ShowSapforCompilationErr,
    ShowSapforCompilationOut,
    ShutdownTestingServer,
    StartDVMPackage,
    StartTestingServer,
    SynchronizeTests,
    /**
     * These two keep the Pass suffix, as their class names do, since a constant's name must equal
     * the name of its class.
     */
    UnzipFolderPass,
    UpdateSelectedComponents,
    UpdateSetting,
    WindowsLocalCompilation,
    /**
     * The semicolon closes the list of constants; a name that sorts after ZipFolderPass goes in
     * just before it.
     */
    ZipFolderPass;

    /**
     * The text of menus, buttons and messages.
     */
    @Override
    public String getDescription() {
        // This switch expression has no default, so the compiler accepts it only while every
        // constant has a case. Adding a constant above without a text here stops the build, which
        // is why a new pass always needs a line in this switch. The order of the cases is free,
        // since each is matched by its constant and not by position.
        return switch (this) {
            // Every text is a fixed literal, none built from the constant's name, so a text can be
            // reworded without touching the stored names.
            case AbortDVMPackage -> "Прервать DVM пакет";
            case AbortSapforPackage -> "Прервать пакет SAPFOR";
            case ActualizeDVMPackages -> "Актуализировать DVM пакеты";
            case ActualizePackages -> "Актуализировать пакеты";
            case ActualizeSapforPackages -> "Актуализировать пакеты SAPFOR";
            case ActualizeServerSapfors -> "Актуализировать версии SAPFOR на сервере";
            case AddBugReport -> "Создать отчёт об ошибке";
            case AddCompiler -> "Добавить компилятор";
            case AddDVMParameter -> "Добавить параметр DVM системы";
            case AddDVMParameterForTesting -> "Добавить параметр DVM системы для тестирования";
            case AddEnvironmentValue -> "Добавить переменную окружения";
            case AddFile -> "Добавить файл";
            case AddMachine -> "Добавить машину";
            case AddMakefile -> "Добавить мейкфайл";
            case AddRunConfiguration -> "Добавить конфигурацию запуска";
            case AddSubscriber -> "Добавить адресата";
            case AddUser -> "Добавить пользователя";
            case AppendBugReportComment -> "Дополнить комментарий отчёта об ошибке";
            case AppendBugReportDescription -> "Дополнить описание отчёта об ошибке";
            case AppendBugReportField -> "Дополнить поле отчёта об ошибке";
            case ApplyBugReportSettings -> "Применить настройки отчёта об ошибке";
            case ApplyCurrentFunction -> "Назначить текущую процедуру";
            case ApplyProfile -> "Применить профиль";
            case BuildComponent -> "Собрать компонент";
            case CheckAccount -> "Проверить учётную запись";
            case CheckRegistrationOnServer -> "Проверить регистрацию на сервере";
            case CheckRemoteWorkspace -> "Проверить рабочее пространство на машине";
            case CleanAnalyses -> "Очистить анализы";
            case CloneCurrentDVMConfiguration -> "Дублировать текущую конфигурацию тестирования DVM";
            case CloneCurrentSapforConfiguration -> "Дублировать текущую конфигурацию тестирования SAPFOR";
            case CloneDVMSettings -> "Дублировать настройки DVM";
            case CloneSapforSettings -> "Дублировать настройки SAPFOR";
            case CloseCurrentFile -> "Закрыть текущий файл";
            case CloseCurrentProject -> "Закрыть текущий проект";
            case CloseProject -> "Закрыть проект";
            case CombineFiles -> "Объединить файлы";
            case CompareDVMRunTasks -> "Сравнить задачи на запуск";
            case CompareSapforPackages -> "Сравнить пакеты SAPFOR";
            // Compile has the general text; LinuxLocalCompilation, WindowsLocalCompilation and
            // RemoteCompilation say where the compilation happens, and Precompilation is a
            // separate step with its own text.
            case Compile -> "Компиляция";
            case CompileServerSapfor -> "Собрать SAPFOR на сервере";
            case ConvertCorrectnessTests -> "Обновить тесты DVM из репозитория";
            case CopyProject -> "Копировать проект";
            case CreateDVMPackageFromCurrentProject -> "Создать DVM пакет из текущего проекта";
            case CreateEmptyDirectory -> "Создать папку";
            case CreateEmptyProject -> "Создать пустой проект";
            case CreateGroupFromDirectory -> "Создать группу тестов из папки";
            case CreateGroupFromFiles -> "Создать группу тестов из файлов";
            case CreateParallelVariants -> "Построение параллельных версий";
            case CreateTestFromDirectory -> "Создать тест из папки";
            case CreateTestFromFile -> "Создать тест из файла";
            case CreateTestFromProject -> "Создать тест из текущего проекта";
            case CreateTestFromSelectedFiles -> "Создать тест из выбранных файлов";
            case CreateTestsFromFiles -> "Создать тесты из файлов";
            case CreateTestsGroupFromSelectedVersions -> "Создать группу тестов из отмеченных версий";
            case DVMConvertProject -> "Конвертировать проект в новый синтаксис DVM";
            case DeleteCompilationTasks -> "Удалить задачи на компиляцию";
            case DeleteCompiler -> "Удалить компилятор";
            // The text names a DVM testing configuration although the constant's name has no DVM
            // in it; the SAPFOR counterpart is DeleteSapforConfiguration. PublishConfiguration
            // below follows the same pattern beside PublishSapforConfiguration, so go by the text,
            // not the name, when choosing between them.
            case DeleteConfiguration -> "Удалить конфигурацию тестирования DVM";
            case DeleteDVMPackage -> "Удалить DVM пакет";
            case DeleteDVMParameter -> "Удалить параметр DVM системы";
            case DeleteDVMSettings -> "Удалить настройки DVM";
            case DeleteDebugResults -> "Удалить результаты отладки";
            case DeleteDirectory -> "Удалить папку";
            case DeleteDownloadedBugReports -> "Удалить загруженные отчёты об ошибках";
            case DeleteEnvironmentValue -> "Удалить переменную окружения";
            case DeleteFile -> "Удалить файл";
            case DeleteGroup -> "Удалить группу тестов";
            case DeleteLonelyM -> "Удалить одиночные копии";
            case DeleteMachine -> "Удалить машину";
            case DeleteMakefile -> "Удалить мейкфайл";
            case DeleteProfile -> "Удалить профиль";
            case DeleteRunConfiguration -> "Удалить конфигурацию запуска";
            case DeleteRunTasks -> "Удалить задачи на запуск";
            case DeleteSapforConfiguration -> "Удалить конфигурацию тестирования SAPFOR";
            case DeleteSapforPackage -> "Удалить пакет SAPFOR";
            case DeleteSapforSettings -> "Удалить настройки SAPFOR";
            case DeleteSapforSettingsCommand -> "Удалить команду настроек SAPFOR";
            case DeleteSelectedFiles -> "Удалить отмеченные файлы";
            case DeleteSelectedVersions -> "Удалить отмеченные версии";
            case DeleteServerSapfor -> "Удалить версию SAPFOR на сервере";
            case DeleteSubscriber -> "Удалить адресата";
            case DeleteSubscriberWorkspace -> "Удалить рабочее пространство адресата";
            case DeleteTest -> "Удалить тест";
            case DeleteUser -> "Удалить пользователя";
            case DeleteVersion -> "Удалить версию";
            case DownloadBugReport -> "Загрузить отчёт об ошибке";
            case DownloadDVMPackage -> "Загрузить DVM пакет";
            case DownloadDVMPackages -> "Загрузить DVM пакеты";
            case DownloadProject -> "Загрузить проект с машины";
            case DownloadRepository -> "Обновить репозиторий";
            case DownloadSapforPackage -> "Загрузить пакет SAPFOR";
            case DownloadTest -> "Загрузить тест";
            case EditAccount -> "Редактировать учётную запись";
            case EditCompiler -> "Редактировать компилятор";
            // EditMachine and EditMakefile stand before EditDVMParameter here, out of the
            // declaration order; since cases match by constant, this changes nothing.
            case EditMachine -> "Редактировать машину";
            case EditMakefile -> "Редактировать мейкфайл";
            case EditDVMParameter -> "Редактировать параметр DVM системы";
            case EditGroup -> "Редактировать группу тестов";
            case EditModule -> "Редактировать языковой модуль";
            case EditProjectRunMaxtime -> "Изменить максимальное время запуска";
            case EditRunConfiguration -> "Редактировать конфигурацию запуска";
            case EditSapforSettingsCommand -> "Редактировать команду настроек SAPFOR";
            case EditSubscriber -> "Редактировать адресата";
            case EditTest -> "Редактировать тест";
            case EditUser -> "Редактировать пользователя";
            case Email -> "Отправить письмо";
            case ExcludeFile -> "Исключить файл";
            case ExcludeSelectedFiles -> "Исключить отмеченные файлы";
            case ExportDVMPackageToExcel -> "Экспорт DVM пакета в Excel";
            case ExtractRecipients -> "Извлечь адресатов";
            case FinishApplication -> "Завершить работу";
            case GenerateParallelVariants -> "Генерация параллельных вариантов";
            case GetComponentsBackupsFromServer -> "Получить резервные копии компонента с сервера";
            case GetOldBugReports -> "Получить устаревшие отчёты об ошибках";
            case ImportFiles -> "Импортировать файлы";
            case IncludeFile -> "Включить файл";
            case IncludeSelectedFiles -> "Включить отмеченные файлы";
            case InitialiseUser -> "Инициализировать пользователя";
            case InstallComponentFromFolder -> "Установить компонент из папки";
            case LinuxLocalCompilation -> "Локальная компиляция (Linux)";
            case LocalInitaliseUser -> "Инициализировать пользователя для локального запуска";
            case MakeScreenShot -> "Сделать снимок экрана";
            case OpenBugReportTestProject -> "Открыть тестовый проект отчёта об ошибке";
            case OpenCurrentFile -> "Открыть файл";
            case OpenCurrentProject -> "Открыть проект";
            case OpenSapforEtalonVersion -> "Открыть эталонную версию SAPFOR";
            case OpenSapforVersion -> "Открыть версию SAPFOR";
            case PickCompilerEnvironments -> "Выбрать переменные окружения компилятора";
            case PickCompilerEnvironmentsForTesting -> "Выбрать переменные окружения компилятора для тестирования";
            case PickCompilerOptions -> "Выбрать флаги компилятора";
            case PingComponentsServer -> "Проверить доступность сервера компонент";
            case PingTestingServer -> "Проверить доступность сервера тестирования";
            case Precompilation -> "Предварительная компиляция";
            case PredictParallelVariants -> "Оценка параллельных вариантов";
            case PrepareForModulesAssembly -> "Подготовка к сборке модулей";
            case PublishBugReport -> "Опубликовать отчёт об ошибке";
            case PublishComponent -> "Опубликовать компонент";
            case PublishComponentsServer -> "Опубликовать сервер компонент";
            case PublishConfiguration -> "Опубликовать конфигурацию тестирования DVM";
            case PublishDVMSettings -> "Опубликовать настройки DVM";
            case PublishGroup -> "Опубликовать группу тестов";
            case PublishRemoteWorkspace -> "Опубликовать рабочее пространство";
            case PublishSapforConfiguration -> "Опубликовать конфигурацию тестирования SAPFOR";
            case PublishSapforSettings -> "Опубликовать настройки SAPFOR";
            case PublishSapforSettingsCommand -> "Опубликовать команду настроек SAPFOR";
            case PublishServerSapfor -> "Опубликовать версию SAPFOR на сервере";
            case PublishTest -> "Опубликовать тест";
            case PublishTestingServer -> "Опубликовать сервер тестирования";
            case RemoteCompilation -> "Удалённая компиляция";
            case RemoteInitialiseUser -> "Инициализировать пользователя на удалённой машине";
            case RenameDirectory -> "Переименовать папку";
            case RenameFile -> "Переименовать файл";
            case ReplaceTestProject -> "Заменить проект теста";
            case ReplaceTestsFromFiles -> "Заменить тесты группы из файлов";
            case RestoreSavedArrays -> "Восстановить сохранённые состояния массивов";
            case ResurrectComponent -> "Восстановить предыдущую версию компонента";
            case ResurrectComponentFromServer -> "Восстановить версию компонента с сервера";
            case Run -> "Запуск";
            // The SPF_ texts, like those of Compile, Run, Precompilation and the parallel-variant
            // passes, name an operation as a noun (Удаление…, Построение…), while most other texts
            // are commands (Удалить…, Открыть…); a new SPF_ text keeps the noun form.
            case SPF_ChangeSpfIntervals -> "Изменение области распараллеливания";
            case SPF_CreateParallelVariant -> "Построение параллельной версии";
            case SPF_GetArrayDistribution -> "Распределение массивов";
            case SPF_GetGraphFunctionPositions -> "Расположение графа процедур";
            case SPF_GetGraphFunctions -> "Граф процедур";
            case SPF_GetGraphLoops -> "Граф циклов";
            case SPF_GetIncludeDependencies -> "Поиск зависимостей по включению";
            case SPF_InlineProcedure -> "Подстановка процедуры";
            case SPF_LoopUnionCurrent -> "Объединение текущего цикла со следующим";
            case SPF_LoopUnrolling -> "Разворот циклов";
            case SPF_ParseFilesWithOrder -> "Синтаксический анализ";
            case SPF_PredictParallelVariant -> "Оценка параллельного варианта";
            case SPF_PrivateExpansion -> "Расширение приватных переменных";
            case SPF_PrivateRemoving -> "Удаление приватных переменных";
            case SPF_PrivateShrinking -> "Сужение приватных переменных";
            case SPF_RemoveComments -> "Удаление комментариев";
            case SPF_RemoveDeadCode -> "Удаление мёртвого кода";
            case SPF_RemoveDistArraysFromIO -> "Удаление распределённых массивов из операторов ввода-вывода";
            case SPF_RemoveDvmDirectives -> "Удаление DVM директив";
            case SPF_RemoveDvmDirectivesToComments -> "Комментирование DVM директив";
            case SPF_RemoveDvmIntervals -> "Удаление DVM интервалов";
            case SPF_RemoveOmpDirectives -> "Удаление OpenMP директив";
            case SPF_RemoveUnusedFunctions -> "Удаление неиспользуемых процедур";
            case SPF_RenameIncludes -> "Переименование заголовочных файлов";
            case SPF_ResolveCommonBlockConflicts -> "Разрешение конфликтов common блоков";
            case SPF_ResolveParallelRegionConflicts -> "Разрешение конфликтов областей распараллеливания";
            case SPF_SharedMemoryParallelization -> "Распараллеливание для общей памяти";
            // Save's text speaks of saving a file, while SaveGraph, SaveProfile and the other
            // Save… constants name what they save.
            case Save -> "Сохранить файл";
            case SaveBugReportExecutor -> "Назначить исполнителя отчёта об ошибке";
            case SaveBugReportRecipients -> "Сохранить адресатов отчёта об ошибке";
            case SaveCurrentDVMConfiguration -> "Сохранить текущую конфигурацию тестирования DVM";
            case SaveCurrentSAPFORConfiguration -> "Сохранить текущую конфигурацию тестирования SAPFOR";
            case SaveFunctionsGraphCoordinates -> "Сохранить расположение графа процедур";
            case SaveGraph -> "Сохранить изображение графа";
            case SaveProfile -> "Сохранить профиль";
            case SelectRemoteFile -> "Выбрать файл на машине";
            case SendBugReport -> "Отправить отчёт об ошибке";
            case SetSelectedFilesLanguage -> "Установить язык отмеченных файлов";
            case SetSelectedFilesStyle -> "Установить стиль отмеченных файлов";
            case SetSelectedFilesType -> "Установить тип отмеченных файлов";
            case ShowCompilerHelp -> "Показать справку компилятора";
            case ShowCompilerVersion -> "Показать версию компилятора";
            case ShowComponentChangesLog -> "Показать журнал изменений компонента";
            case ShowCurrentDVMConfigurationTests -> "Показать тесты текущей конфигурации тестирования DVM";
            case ShowCurrentSapforConfigurationTests -> "Показать тесты текущей конфигурации тестирования SAPFOR";
            case ShowSapforCompilationErr -> "Показать поток ошибок сборки SAPFOR";
            case ShowSapforCompilationOut -> "Показать поток вывода сборки SAPFOR";
            case ShutdownTestingServer -> "Остановить сервер тестирования";
            case StartDVMPackage -> "Запустить пакет задач DVM";
            case StartTestingServer -> "Запустить сервер тестирования";
            case SynchronizeTests -> "Синхронизировать тесты";
            case UnzipFolderPass -> "Распаковать архив";
            case UpdateSelectedComponents -> "Обновить отмеченные компоненты";
            // The text for the pass whose class takes the setting's name and its new value as its
            // two arguments.
            case UpdateSetting -> "Изменить настройку";
            case WindowsLocalCompilation -> "Локальная компиляция (Windows)";
            case ZipFolderPass -> "Упаковать папку в архив";
        };
    }

    /**
     * The arguments of the SAPFOR driver that perform this pass on the project in the driver's
     * working folder (PerformSapforTask appends " -F <result folder>"). Only the passes that a
     * testing scenario can run (transformations with no arguments, and the building of parallel
     * variants) have one; for every other pass it is "".
     */
    public String getTestingCommand() {
        // Each nonempty value begins with a space, so the caller can append it right after the
        // driver's earlier arguments without adding a separator of its own; the empty default adds
        // nothing at all to the line.
        return switch (this) {
            // For example SPF_RemoveDvmDirectives gives " -t 1", so the tail of the driver's
            // argument line becomes " -t 1 -F <result folder>" once the result folder is appended.
            case SPF_RemoveDvmDirectives -> " -t 1";
            case SPF_RemoveDvmDirectivesToComments -> " -t 2";
            case SPF_RemoveDvmIntervals -> " -t 3";
            case SPF_RemoveOmpDirectives -> " -t 4";
            case SPF_RemoveComments -> " -t 5";
            case SPF_RemoveDeadCode -> " -t 6";
            case SPF_RemoveUnusedFunctions -> " -t 7";
            case SPF_RemoveDistArraysFromIO -> " -t 8";
            case SPF_RenameIncludes -> " -t 9";
            // From here the codes have two digits; the values are literal text, so " -t 10" is
            // typed out and not computed from the constant's ordinal or any counter.
            case SPF_LoopUnrolling -> " -t 10";
            case SPF_PrivateExpansion -> " -t 11";
            case SPF_PrivateShrinking -> " -t 12";
            // The only case with more than a -t code: " -t 13 -allVars" becomes " -t 13 -allVars
            // -F <result folder>" when the result folder is appended. Its place among the cases
            // follows its code, 13, and not the name order of the constants.
            case CreateParallelVariants -> " -t 13 -allVars";
            // The cases run in code order from 1 to 17 with each code used once, so the
            // declaration order of the constants says nothing about codes: SPF_PrivateRemoving has
            // 14, while SPF_PrivateExpansion has 11 and SPF_PrivateShrinking 12.
            case SPF_PrivateRemoving -> " -t 14";
            case SPF_ResolveCommonBlockConflicts -> " -t 15";
            case SPF_ResolveParallelRegionConflicts -> " -t 16";
            // Seventeen is the highest code; a new command needs a code not used above, since two
            // passes with one command string could not be told apart on the driver's line.
            case SPF_SharedMemoryParallelization -> " -t 17";
            // Every constant not named above, SPF_ or not, lands here, so a new constant needs no
            // case in this switch unless it is to get a command.
            default -> "";
        };
    }
}
