package w2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the app kept under its obfuscated name; kind 2 is the hero tile's web view,
 * which shows its page without scrolling it: moves are consumed, taps still reach the page.
 */
public final class N_2 implements View.OnTouchListener {
    public final int kind;

    public N_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 2:
                return event.getAction() == MotionEvent.ACTION_MOVE;
            default:
                return false;
        }
    }
}
