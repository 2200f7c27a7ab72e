package app.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a card's root view. Kind 1 (OfferCardView) takes every touch, so that touches
 * on the card do not fall through to the views beneath it; other kinds leave touches to them.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int kind;

    public ViewTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.kind == 1;
    }
}
