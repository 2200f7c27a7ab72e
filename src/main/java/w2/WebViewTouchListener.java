package w2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the app; kind 2 is the hero tile's web view,
 * which shows its page without scrolling it: moves are consumed, taps still reach the page.
 */
public final class WebViewTouchListener implements View.OnTouchListener {
    public final int kind;

    public WebViewTouchListener(int kind) {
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
