package touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import kotlin.jvm.functions.Function0;

/**
 * Touch handling for a tappable card: the view dims while pressed and the action runs when the
 * finger is lifted on it. A cancelled touch (a scroll of the list) only restores the view.
 */
public final class TouchFeedbackListener implements View.OnTouchListener {
    public final Function0 action;
    /** How far the pressed view dims, in tenths: 3 leaves it at 70% opacity. */
    public final int dimming;

    public TouchFeedbackListener(Function0 action, int dimming) {
        this.action = action;
        this.dimming = dimming;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(1.0f - dimming / 10.0f);
                return true;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1.0f);
                // As for a click, a lift within the touch slop of the view's edges is on the view.
                final float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (event.getX() >= -slop && event.getX() < view.getWidth() + slop
                        && event.getY() >= -slop && event.getY() < view.getHeight() + slop) {
                    view.performClick();
                    this.action.invoke();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                return true;
            default:
                return true;
        }
    }
}
