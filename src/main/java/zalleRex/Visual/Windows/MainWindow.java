/*
 * The main-window operations used by the rest of the program: showing it, switching between
 * project and no-project views, reaching the sub-windows, moving focus between tabs, toggling the
 * testing tabs and refreshing the checked-test count.
 */
package zalleRex.Visual.Windows;

import zalleRex.Visual.Interface.CallbackWindow;
import zalleRex.Visual.Interface.ProjectWindow;
import zalleRex.Visual.Interface.TestingWindow;
import zalleRex.Visual.Interface.TestsWindow;

public interface MainWindow {
    void Show();
    void ShowProject();
    void ShowNoProject();

    //region Окна
    ProjectWindow getProjectWindow();
    CallbackWindow getCallbackWindow();
    TestsWindow getTestsWindow();

    TestingWindow getTestingWindow();
    void ShowUpdatesIcon();
    //endregion

    //region Перейти
    void FocusProject();
    void FocusCallback();
    void FocusTests();
    void FocusTesting();
    //endregion

    void SwitchTestingTabs(boolean flag);
    void ShowCheckedTestsCount();
}
