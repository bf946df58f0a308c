/*
 * Lets a window restore and store its parameters through the main database's forms table, keyed by
 * getFormKey. Loading applies a stored DBForm or falls back to the default size. Saving refills
 * and updates an existing record, or inserts a new one built from the window.
 */
package Common.Visual;

import Common.Database.Objects.DBForm.DBForm;
import Common.MainModule_;

import java.awt.Window;

public interface SavedForm{
    abstract int getDefaultWidth();

    abstract int getDefaultHeight();

    /**
     * A null key, the default, means nothing is stored: loading uses the default size and saving
     * does nothing.
     */
    default String getFormKey(){
        return null;
    };

    default void LoadWindowParameters() {
        // Implementers that are not Windows are left untouched by both methods.
        if (this instanceof Window) {
            Window window = (Window) this;

            if (getFormKey()!=null && MainModule_.instance.getDb().forms.Data.containsKey(getFormKey())) {
                DBForm dbForm = MainModule_.instance.getDb().forms.Data.get(getFormKey());

                dbForm.Apply(window);

            } else {
                // Used when there is no key or no stored record yet, for example before the first
                // save.
                window.setSize(getDefaultWidth(), getDefaultHeight());
            }
        }
    }

    default void SaveWindowParameters(){
        if ((this instanceof Window) && getFormKey()!=null) {
            Window window = (Window)this;

            DBForm dbForm = null;

            try {
                // An existing record is refilled from the window and updated; otherwise a new one
                // is created from the window and inserted.
                if (MainModule_.instance.getDb().forms.containsKey(getFormKey())) {
                    dbForm = MainModule_.instance.getDb().forms.get(getFormKey());

                    dbForm.Fill(window);

                    MainModule_.instance.getDb().Update(dbForm);
                }else{
                    dbForm = new DBForm(getFormKey(), window);

                    MainModule_.instance.getDb().Insert(dbForm);
                }

            } catch (Exception ex) {
                // Database errors are printed and swallowed, so callers never see a failed save.
                ex.printStackTrace();
            }
        }
    }

}
