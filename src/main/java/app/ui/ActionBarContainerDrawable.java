/*
 * Draws an ActionBarContainer's background by delegating to drawables held by that container,
 * reading them fresh on each call so changes to them show on the next draw. With r set, q alone is
 * drawn and supplies the outline. Otherwise n is drawn, p is layered over it when t is set, and
 * only n supplies the outline. Opacity, alpha and colour filter are not tracked here.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarContainerDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarContainerDrawable(ActionBarContainer actionBarContainer) {
        this.container = actionBarContainer;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        ActionBarContainer actionBarContainer = this.container;
        // In r mode nothing else is drawn, even when q is null.
        if (actionBarContainer.r) {
            Drawable drawable = actionBarContainer.q;
            if (drawable != null) {
                drawable.draw(canvas);
                return;
            }
            return;
        }
        // n goes first so that p, drawn after it, lands on top.
        Drawable drawable2 = actionBarContainer.n;
        if (drawable2 != null) {
            drawable2.draw(canvas);
        }
        Drawable drawable3 = actionBarContainer.p;
        // p is drawn only when it is non-null and t is also set.
        if (drawable3 == null || !actionBarContainer.t) {
            return;
        }
        drawable3.draw(canvas);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, so callers cannot assume the result is opaque or transparent.
        return 0;
    }

    @Override // android.graphics.drawable.Drawable
    public final void getOutline(Outline outline) {
        ActionBarContainer actionBarContainer = this.container;
        // With r set, the outline is copied from q, and only when q is non-null.
        if (actionBarContainer.r) {
            if (actionBarContainer.q != null) {
                actionBarContainer.q.getOutline(outline);
            }
        } else {
            // p never affects the outline, even when t is set.
            Drawable drawable = actionBarContainer.n;
            if (drawable != null) {
                drawable.getOutline(outline);
            }
        }
    }

    /**
     * Alpha requests are ignored; the delegated drawables keep their own alpha.
     */
    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
