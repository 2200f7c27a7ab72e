/*
 * Moves the application's LifecycleRegistry to STARTED or to RESUMED when run, depending on the
 * index given at construction, so a caller can post the two steps as separate runnables in the
 * order it needs.
 */
package app.listeners;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

public final class LifecycleStateSetter implements Runnable {

    /**
     * callId 0 selects STARTED; every other value, negative ones included, selects RESUMED.
     */
    public LifecycleStateSetter(WhiteLabelApplication application, int callId) {
        this.stateIndex = callId;
        this.application = application;
    }

    @Override
    public final void run() {
        int i = stateIndex;
        WhiteLabelApplication application = this.application;
        // Index 0 moves the application lifecycle to STARTED, any other index to RESUMED
        switch (i) {
            case 0:
                LifecycleRegistry lifecycleRegistry = application.lifecycleRegistry;
                Lifecycle.State state = Lifecycle.State.STARTED;
                // setCurrentState checks the thread before the move, in both branches.
                lifecycleRegistry.setCurrentState(state);
                break;

            default:
                LifecycleRegistry lifecycleRegistry2 = application.lifecycleRegistry;
                Lifecycle.State state2 = Lifecycle.State.RESUMED;
                lifecycleRegistry2.setCurrentState(state2);
                break;
        }
    }

    /**
     * Supplies the LifecycleRegistry that run updates.
     */
    public final WhiteLabelApplication application;
    public final int stateIndex;
}
