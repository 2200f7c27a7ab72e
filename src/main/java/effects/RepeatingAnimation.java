package effects;

import android.animation.ValueAnimator;

/**
 * Target of a MultiAnimatorListener kind merged in from library animation code; nothing in the app
 * creates one. It holds only the members that kind reads.
 */
public abstract class RepeatingAnimation {

    public final ValueAnimator animator;

    public RepeatingAnimation(ValueAnimator animator) {
        this.animator = animator;
    }

    /** Puts the animation back to its first frame before it starts again. */
    public abstract void reset();
}
