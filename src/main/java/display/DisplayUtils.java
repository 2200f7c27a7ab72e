package display;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar action bar that a ServiceHolder of the menu role closes menus for: the window
 * callback that hears of panel events, and the toolbar whose popups are dismissed.
 */
public final class DisplayUtils {
    public Window.Callback windowCallback;
    public Toolbar toolbar;

    public DisplayUtils(Window.Callback windowCallback, Toolbar toolbar) {
        this.windowCallback = windowCallback;
        this.toolbar = toolbar;
    }
}
