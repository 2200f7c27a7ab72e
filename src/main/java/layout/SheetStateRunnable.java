package layout;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;

/**
 * Posted to a new bottom-sheet screen's view: moves the sheet from hidden to the state its display
 * attributes ask for (expanded when full screen, else collapsed to the peek height).
 */
public final class SheetStateRunnable implements Runnable {
    public final BottomSheetBehavior<View> behavior;
    public final DisplayAttributes displayAttributes;
    public final int state;

    public SheetStateRunnable(BottomSheetBehavior<View> behavior, DisplayAttributes displayAttributes, int state) {
        this.behavior = behavior;
        this.displayAttributes = displayAttributes;
        this.state = state;
    }

    @Override
    public void run() {
        behavior.setState(state);
    }
}
