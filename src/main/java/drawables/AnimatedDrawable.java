package drawables;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Target of a MultiAnimatorListener kind merged in from library animation code; nothing in the app
 * creates one. It holds only the members that kind reads.
 */
public abstract class AnimatedDrawable extends Drawable {

    /** The TintCallback entries told when the drawable's animation starts and ends. */
    public final ArrayList callbacks = new ArrayList();
}
