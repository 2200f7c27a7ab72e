package app.loyalty;

import W7.B_2;

import android.view.View;
import android.widget.ImageView;

public final class StampViewHolder {

    public final ImageView stampImageView;
    public boolean selected;

    /**
     * The view must be non-null. The stamp image view is looked up once here and kept.
     */
    public StampViewHolder(View view) {
        B_2.f(view, "view");
        View viewById = view.findViewById(2131362471);
        B_2.e(viewById,
                "findViewById(...)");
        this.stampImageView = (ImageView)viewById;
    }
}
