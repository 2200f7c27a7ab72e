package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;

/**
 * Both variants act the same: they wrap the bitmap in an M.h_2 built with the image view's
 * resources and set it on imageView.
 */
public final class BitmapImageTarget extends A1.b_2 {
    public final int variant;
    public final ImageView imageView;

    /**
     * The first view goes to the superclass, and the second one receives the drawable.
     */
    public BitmapImageTarget(ThemedImageView themedImageView, ThemedImageView themedImageView2, int variant) {
        this.variant = variant;
        this.imageView = themedImageView2;
        super(themedImageView, 0);
    }

    @Override
    public final void b(Object obj) {
        switch(this.variant) {
            case 0:
                n((Bitmap) obj);
                break;
            default:
                n((Bitmap) obj);
                break;
        }
    }

    @Override
    public final void n(Bitmap bitmap) {
        int variant = this.variant;
        ImageView imageView = this.imageView;
        switch (variant) {
            case 0:
                M.i_2 drawable = new M.h_2(imageView.getContext().getResources(), bitmap);
                drawable.a();
                imageView.setImageDrawable(drawable);
                break;
            default:
                M.i_2 drawable2 = new M.h_2(imageView.getContext().getResources(), bitmap);
                drawable2.a();
                imageView.setImageDrawable(drawable2);
                break;
        }
    }
}
