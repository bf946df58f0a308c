/*
 * Stores one setting per SettingName, which is the primary key, with its value as text. Values are
 * read as booleans ("1" means true) or as integers (0 on failure). The menu item is built once,
 * and it reads Value each time it is drawn. Every edit goes through the UpdateSetting pass instead
 * of writing Value here. Boolean settings toggle, integer settings are checked before they are
 * passed on, and other settings are passed as typed.
 */
package zalleRex.GlobalData.Settings;

import Common.Database.Objects.DBObject;
import Common.MainModule_;

import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.ComponentType;

import com.sun.org.glassfish.gmbal.Description;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

/**
 * One stored setting, keyed by its name. Its menu item reads the value whenever it is drawn, so a
 * change made by any route shows at once.
 */
public class DBSetting extends DBObject {
    @Description("PRIMARY KEY, UNIQUE")
    public SettingName Name = SettingName.Undefined;
    public String Value = "";
    public boolean Visible = true;
    public ComponentType Owner = ComponentType.Undefined;

    @Description("IGNORE")
    private transient JMenuItem menuItem = null;

    public DBSetting() {
    }

    /**
     * A setting with its default value.
     */
    public DBSetting(SettingName name_in) {
        Name = name_in;
        // The visibility, owner and starting value all come from the name.
        Value = name_in.getDefaultValue();
        Visible = name_in.isVisible();
        Owner = name_in.getOwner();
    }

    @Override
    public Object getPK() {
        return Name;
    }

    public boolean toBoolean() {
        // Only "1" (allowing spaces) counts as true; "true" or "yes" read as false.
        return Value.trim().equals("1");
    }

    /**
     * 0 when the value is not an integer.
     */
    public int toInt32() {
        try {
            // " 42 " gives 42, while "4.2" or "" give 0.
            return Integer.parseInt(Value.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * The value itself, as paths and options are read.
     */
    @Override
    public String toString() {
        return Value;
    }

    /**
     * A check box for a boolean setting, otherwise an item that asks for the new value. Both change
     * the value through the UpdateSetting pass.
     */
    public JMenuItem getMenuItem() {
        // Built lazily and reused; being transient and ignored, it is never stored.
        if (menuItem == null) {
            if (Name.getKind().equals(SettingName.ValueKind.Boolean)) {
                menuItem = new JCheckBoxMenuItem(Name.getDescription());
                // The check state is read from Value on every paint, so no listener is needed to
                // keep it in step.
                menuItem.setModel(new JToggleButton.ToggleButtonModel() {
                    @Override
                    public boolean isSelected() {
                        return toBoolean();
                    }
                });
                menuItem.addActionListener(e ->
                        MainModule_.instance.getPass(PassCode.UpdateSetting).Do(Name, toBoolean() ? "0" : "1"));
            } else {
                menuItem = new JMenuItem(Name.getDescription()) {
                    @Override
                    public String getText() {
                        // Built on every call, so the text always shows the current value.
                        return Name.getDescription() + ": " + Value;
                    }
                };
                menuItem.addActionListener(e -> {
                    String res = (String) JOptionPane.showInputDialog(menuItem, Name.getDescription(),
                            "Изменение настройки", JOptionPane.PLAIN_MESSAGE, null, null, Value);
                    // A cancelled dialog returns null and leaves the setting unchanged.
                    if (res == null) return;
                    if (Name.getKind().equals(SettingName.ValueKind.Integer)) {
                        try {
                            // Integer settings reject text that does not parse and are passed on
                            // trimmed; other kinds go through exactly as typed.
                            Integer.parseInt(res.trim());
                        } catch (NumberFormatException ex) {
                            JOptionPane.showMessageDialog(menuItem, "Значение должно быть целым числом");
                            return;
                        }
                        res = res.trim();
                    }
                    MainModule_.instance.getPass(PassCode.UpdateSetting).Do(Name, res);
                });
            }
        }
        return menuItem;
    }
}
