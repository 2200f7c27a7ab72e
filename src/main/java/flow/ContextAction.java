/*
 * Routes a refresh callback, together with the captured context, to one of two WhiteLabelNavigator
 * static handlers chosen by action.
 */
package flow;

import android.content.Context;

import com.vallera.podifi.android.client.whitelabel.lib.utils.SimpleCallback;

public final class ContextAction implements SimpleCallback {

    public final WhiteLabelNavigator owner;
    public final Context context;
    public final int action;

    public ContextAction(WhiteLabelNavigator owner, Context context, int action) {
        super();
        this.action = action;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onRefresh() {
        int action = this.action;
        Context context = this.context;
        WhiteLabelNavigator navigator = this.owner;
        // Action 0 runs the update-required handler. Any other value, not just 1, runs the
        // update-available handler.
        switch (action) {
            case 0:
                WhiteLabelNavigator.runAppUpdateRequired(navigator, context);
                break;
            default:
                WhiteLabelNavigator.runAppUpdateAvailable(navigator, context);
                break;
        }
    }

}
