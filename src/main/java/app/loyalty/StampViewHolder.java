/*
 * Holds the stamp image view found in an item view, plus the selected flag that StampImageTarget
 * reads to draw the stamp in full colour or greyscale; the flag starts false.
 */
package app.loyalty;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;

public final class StampViewHolder {

    public final ImageView stampImageView;
    public boolean selected;

    public StampViewHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View viewById = view.findViewById(2131362471);
        Intrinsics.checkNotNullExpressionValue(viewById,
                "findViewById(...)");
        this.stampImageView = (ImageView)viewById;
    }
}
