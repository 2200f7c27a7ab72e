package listeners;

import android.os.Handler;
import android.os.Looper;

import app.listeners.MutablePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * ListenerNotifier
 *
 * Calls one callback on each listener of the object holder, on the main thread: kind 0
 * configuration, 1 appearance, 2 colours, 3 home items, 4 menu items, 5 tutorial items, 6 my
 * stuff (then details), 7 sites.
 */
public final class ListenerNotifier implements Runnable {

    public final List<MutablePreferences> listeners;
    public final int kind;

    public ListenerNotifier(List<MutablePreferences> listeners, int kind) {
        this.listeners = listeners;
        this.kind = kind;
    }

    /**
     * Runs at once on the main thread, else is posted to it.
     */
    public void notifyListeners() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run();
        } else {
            new Handler(Looper.getMainLooper()).post(this);
        }
    }

    @Override
    public void run() {
        // A copy, so a listener may remove itself while it is called.
        List<MutablePreferences> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (MutablePreferences listener : copy) {
            switch (kind) {
                case 0:
                    listener.onConfigurationUpdated();
                    break;
                case 1:
                    listener.onAppearanceUpdated();
                    break;
                case 2:
                    listener.onColorsUpdated();
                    break;
                case 3:
                    listener.onHomeItemsUpdated();
                    break;
                case 4:
                    listener.onMenuItemsUpdated();
                    break;
                case 5:
                    listener.onTutorialItemsUpdated();
                    break;
                case 6:
                    listener.onMyStuffUpdated();
                    listener.onDetailsUpdated();
                    break;
                case 7:
                    listener.onSitesUpdated2();
                    break;
            }
        }
    }
}
