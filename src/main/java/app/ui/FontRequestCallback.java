/*
 * Applies a loaded typeface to a TextView that is held weakly. On API 28 and later, a weight other
 * than -1 first produces a weighted typeface through HeroImagesFragment.applyWeight, with bit 2 of
 * flags choosing the boolean argument. The result is used only while the holder's awaitingFont is
 * set. It is then stored as pendingTypeface and set on the view, posted through a
 * DeferredTaskRunnable if the view is attached, or set directly if not. Failures are ignored.
 */
package app.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;
import compat.ViewTagStore;
import fonts.FontLoadCallback;

public final class FontRequestCallback extends FontLoadCallback {
    public final InviteMessageListener fontHolder;
    public final int flags;
    public final int weight;
    public final WeakReference viewRef;

    public FontRequestCallback(InviteMessageListener fontHolder, int weight, int flags, WeakReference viewRef) {
        this.fontHolder = fontHolder;
        this.weight = weight;
        this.flags = flags;
        this.viewRef = viewRef;
    }

    @Override // FontLoadCallback
    public final void onFailed(int reason) {
    }

    @Override // FontLoadCallback
    public final void onLoaded(Typeface tf) {
        Typeface typeface = tf;
        int weight;
        // Example: weight 700 with flags 3 passes true, while flags 1 passes false. A weight of -1
        // or an older API keeps tf unchanged.
        if (Build.VERSION.SDK_INT >= 28 && (weight = this.weight) != -1) {
            typeface = HeroImagesFragment.applyWeight(tf, weight, (this.flags & 2) != 0);
        }
        InviteMessageListener holder = this.fontHolder;
        if (holder.awaitingFont) {
            holder.pendingTypeface = typeface;
            // The view may have been collected; in that case only pendingTypeface changes.
            TextView view = (TextView) this.viewRef.get();
            if (view != null) {
                WeakHashMap tagMap = ViewTagStore.tagMap;
                // An attached view gets the typeface later, when the posted runnable runs on its
                // message queue.
                if (ViewCompat.isAttachedToWindow(view)) {
                    int style = this.fontHolder.textStyle;
                    view.post(new DeferredTaskRunnable(this.fontHolder, view, typeface, style));
                } else {
                    view.setTypeface(typeface, this.fontHolder.textStyle);
                }
            }
        }
    }
}
