package motion;

import android.animation.ValueAnimator;

/**
 * Target of a MultiAnimatorListener kind merged in from library animation code; nothing in the app
 * creates one. It holds only the members that kind reads.
 */
public final class AnimatorHolder {

    /** The running animator; cleared when it ends. */
    public ValueAnimator animator;
}
