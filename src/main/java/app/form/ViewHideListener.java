/*
 * A click listener that hides a WhatsNewView by setting it to GONE.
 */
package app.form;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewHideListener implements View.OnClickListener {
    /**
     * Each mode value takes one of the two branches below, and both branches have the same effect.
     */
    public final int mode;
    public final WhatsNewView target;

    public ViewHideListener(WhatsNewView target, int i6) {
        this.mode = i6;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        // Widened to View only to call setVisibility, which hides the target and removes it from
        // layout.
        View target = this.target;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.setVisibility(8);
                return;
            default:
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.setVisibility(8);
                return;
        }
    }
}
