/*
 * Builds the testing view's menu bar with toggles for email progress notice and automatic status
 * checks, an interval spinner, a server admin label and the server pass buttons. Each toggle flips
 * its flag in Global.properties through switchAndUpdateFlag and then calls its own Mark to redraw
 * the icon from the new value. The auto-check toggle and the spinner also turn the TestingServer
 * timer on, off or back to start. ShowAutoCheckTesting lets other code bring the auto-check icon
 * back in line after the flag changes elsewhere.
 */
package zalleRex.TestingSystem.Common;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Controls.MenuBarButton;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Menus.VisualiserMenuBar;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class TestingMenuBar extends VisualiserMenuBar {

    public JButton autorefreshButton;
    JSpinner sCheckTime;
    JLabel serverAdminLabel;

    public TestingMenuBar() {
        addLabel("  ");
        add(new MenuBarButton() {

            {
                setText("оповещение по email");
                setToolTipText("Оповещение о прогрессе выполнения пакета тестов");

                // Called in the initializer so the icon shows the stored flag before any click.
                Mark();

                // Mark runs after the switch, so the icon shows the updated value.
                addActionListener(e -> {
                    Global.properties.switchAndUpdateFlag("EmailOnTestingProgress");
                    Mark();
                });
            }

            public void Mark() {
                setIcon(Utils_.getIcon(Global.properties.EmailOnTestingProgress ? "/Common/icons/Pick.png" : "/Common/icons/NotPick.png"));
            }
        });

        add(autorefreshButton = new MenuBarButton() {
            {
                setText("проверка раз в");
                setToolTipText("автоматическое обновление состояния пакета задач");

                Mark();

                addActionListener(e -> {
                    Global.properties.switchAndUpdateFlag("AutoCheckTesting");
                    // The flag is read after switching, so true here means checking was just
                    // turned on.
                    if (Global.properties.AutoCheckTesting)
                        TestingServer.TimerOn();
                    else
                        TestingServer.TimerOff();
                    Mark();
                });
            }

            public void Mark() {
                setIcon(Utils_.getIcon(Global.properties.AutoCheckTesting ? "/Common/icons/Pick.png" : "/Common/icons/NotPick.png"));
            }
        });

        add(sCheckTime = new JSpinner());
        sCheckTime.setPreferredSize(new Dimension(60, 26));
        sCheckTime.setMaximumSize(new Dimension(60, 26));
        // Allows 10 to 3600 seconds in steps of 1; the stored interval must lie in that range,
        // since SpinnerNumberModel rejects a starting value outside its bounds.
        sCheckTime.setModel(new SpinnerNumberModel(Global.properties.CheckTestingIntervalSeconds, 10, 3600, 1));
        sCheckTime.setValue(Global.properties.CheckTestingIntervalSeconds);
        // Saves each new interval, and resets the timer only when auto-checking is on, so changing
        // the value never starts checking by itself.
        UI.MakeSpinnerRapid(sCheckTime, e -> {
            Global.properties.updateField("CheckTestingIntervalSeconds", sCheckTime.getValue());
            if (Global.properties.AutoCheckTesting)
                TestingServer.ResetTimer();
        });

        add(new JLabel(" сек ") {
            {
                setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreeItalic));
            }
        });

        addSeparator();

        // Kept in a field so showServerAdminLabel can hide or show it later.
        serverAdminLabel = addLabel("  управление сервером  ");

        addPasses(
                PassCode.StartTestingServer,
                PassCode.ShutdownTestingServer,
				PassCode.PublishTestingServer,
                PassCode.PublishComponentsServer
        );

    }

    /**
     * Uses the same icon rule as the auto-check button's Mark, for when the flag was changed by
     * something other than that button.
     */
    public void ShowAutoCheckTesting() {
        autorefreshButton.setIcon(Utils_.getIcon(Global.properties.AutoCheckTesting ? "/Common/icons/Pick.png" : "/Common/icons/NotPick.png"));
    }

    public void showServerAdminLabel(boolean flag) {
        serverAdminLabel.setVisible(flag);
    }
}
