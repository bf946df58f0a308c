/*
 * Lists a testing tasks package's states, from draft and queueing through test sync, workspace
 * creation, compilation, running and analysis, followed by the end states. isActive and isDone
 * sort states into groups, and getFont and getDescription give each state's display style and
 * Russian label. getHigherStates filters by ordinal, so the declaration order of the constants is
 * part of its behaviour, and reordering or inserting a constant changes what it returns.
 */
package zalleRex.TestingSystem.Common;

import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.StatusEnum;

import java.util.Arrays;
import java.util.Vector;
import java.util.stream.Collectors;

public enum TasksPackageState implements StatusEnum {
    Draft,                              //подготовка к публикации
    Inactive,                           //отключен
    Queued,                             //в очереди на обработку
    TestsSynchronize,                   //синхронизация тестов
    PackageWorkspaceCreation,           //создание и подготовка рабочего окружения
    PackageStart,                       //старт пакета
    CompilationWorkspacesCreation,      //создание рабочих папок компиляции
    CompilationPreparation,             //подготовка к компиляции
    CompilationExecution,               //компиляция
    RunningWorkspacesCreation,          //создание рабочих папок запуска
    RunningPreparation,                 //подготовка к запуску
    RunningExecution,                   //запуск
    RunningEnd,                         //завершение запуска, формирование файла с результатами
    Analysis,                           //анализ результатов
    Done,                               //успешно завершен
    Aborted,                            //прерван
    ConnectionError,                    //сбой связи
    /**
     * Because DoneWithErrors is declared last, it is higher than every other state, and its own
     * getHigherStates is empty.
     */
    DoneWithErrors;                     //завершен с ошибками

    /**
     * Returns false for Draft, Inactive and the four end states Done, DoneWithErrors, Aborted and
     * ConnectionError; every stage from Queued through Analysis counts as active.
     */
    public boolean isActive() {
        switch (this) {
            case Inactive:
            case Done:
            case DoneWithErrors:
            case Aborted:
            case Draft:
            case ConnectionError:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns true only for the two completion states; Aborted and ConnectionError are neither
     * done nor active.
     */
    public boolean isDone() {
        switch (this) {
            case Done:
            case DoneWithErrors:
                return true;
            default:
                return false;
        }
    }

    /**
     * States not listed, such as Queued, Aborted or the workspace stages, use the StatusEnum
     * default font.
     */
    @Override
    public VisualiserFonts getFont() {
        switch (this) {
            case Done:
                return VisualiserFonts.GoodState;
            case DoneWithErrors:
                return VisualiserFonts.BadState;
            case Draft:
            case TestsSynchronize:
            case Analysis:
                return VisualiserFonts.BlueState;
            case CompilationExecution:
            case RunningExecution:
                return VisualiserFonts.ProgressState;
            default:
                return StatusEnum.super.getFont();
        }
    }

    /**
     * Every constant has a case here, so the default branch is reached only by a constant added
     * without its own label.
     */
    @Override
    public String getDescription() {
        switch (this) {
            case Draft:
                return "Подготовка к публикации";
            case Inactive:
                return "неактивен";
            case Done:
                return "завершен";
            case DoneWithErrors:
                return "завершен с ошибками";
            case Aborted:
                return "прерван";
            case ConnectionError:
                return "сбой связи";
            case TestsSynchronize:
                return "синхронизация тестов";
            case Analysis:
                return "анализ результатов";
            case CompilationExecution:
                return "компиляция";
            case RunningExecution:
                return "запуск";
            case Queued:
                return "в очереди";
            case PackageWorkspaceCreation:
                return "создание рабочей папки пакета";
            case PackageStart:
                return "старт пакета";
            case CompilationWorkspacesCreation:
                return "создание рабочих папок компиляции";
            case CompilationPreparation:
                return "подготовка к компиляции";
            case RunningWorkspacesCreation:
                return "создание рабочих папок для запуска";
            case RunningPreparation:
                return "подготовка к запуску";
            case RunningEnd:
                return "загрузка результатов";

            default:
                return StatusEnum.super.getDescription();
        }
    }

    // states declared after this one
    public Vector<TasksPackageState> getHigherStates() {
        // Compares with this state's ordinal; for example, Analysis returns Done, Aborted,
        // ConnectionError and DoneWithErrors, so failure states count as higher too.
        return Arrays.stream(TasksPackageState.values())
                .filter(state -> state.ordinal() > ordinal())
                .collect(Collectors.toCollection(Vector::new));
    }
}
