/*
 * Persists a window's position and size under a type key. Fill copies the window's current bounds
 * into the fields and Apply pushes them back, so saving calls Fill and restoring calls Apply on a
 * window.
 */
package Common.Database.Objects.DBForm;

import Common.Database.Objects.DBObject;

import com.sun.org.glassfish.gmbal.Description;

import java.awt.Window;

public class DBForm extends DBObject {
    @Description("PRIMARY KEY,UNIQUE, NOT NULL") public String type = null;

    public int X = 0;
    public int Y = 0;
    public int Width = 0;
    public int Height = 0;

    /**
     * Captures the window's bounds at construction, so a new record already holds its current
     * geometry.
     */
    public DBForm(String type_, Window window ){
        type = type_;
        Fill( window);
    }

    public DBForm(){
    }

    public void Apply(Window window ){
        window.setSize( Width, Height );
        window.setLocation( X, Y );
    }

    public void Fill(Window window ){
        X = window.getX();
        Y = window.getY();
        Width = window.getWidth();
        Height = window.getHeight();
    }

    /**
     * The type string is the key, so each type holds one saved geometry.
     */
    @Override public Object getPK() { return type; }
}
