package tinting;

import android.content.res.ColorStateList;

/**
 * Target of a MultiAnimatorListener kind merged in from library animation code; nothing in the app
 * creates one. It holds only the members that kind reads.
 */
public final class TintedView {

    public ColorStateList tintList;
    public int[] stateSet;
}
