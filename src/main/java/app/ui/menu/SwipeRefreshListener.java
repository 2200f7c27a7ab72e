package app.ui.menu;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;

/**
 * SwipeRefreshListener
 *
 * Listener of the bottom menu's clicks; the first listener that returns true takes the click
 * over, and the selection then stays as it was.
 */
public interface SwipeRefreshListener {

    boolean onMenuClick(MabResource resource);
}
