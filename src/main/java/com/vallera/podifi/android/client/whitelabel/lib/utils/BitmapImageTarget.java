/*
 * Glide target that shows a loaded bitmap as a circle. Glide binds the request to the view given
 * to the superclass, but the circular drawable is set on the second view kept in imageView.
 * onResourceReady hands each bitmap straight to setResource, which builds the drawable from that
 * second view's resources.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;

/**
 * Both variants act the same: they wrap the bitmap in a RoundedBitmapDrawable built with the image view's
 * resources and set it on imageView.
 */
public final class BitmapImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    public final int variant;
    public final ImageView imageView;

    public BitmapImageTarget(ThemedImageView themedImageView, ThemedImageView themedImageView2, int variant) {
        super(themedImageView);
        this.variant = variant;
        // The view that receives the drawable. It can be a different view from the one the Glide
        // request is bound to.
        this.imageView = themedImageView2;
    }

    @Override
    public final void onResourceReady(Bitmap obj, com.bumptech.glide.request.transition.Transition transition) {
        // The transition argument is never used, so the bitmap appears without Glide's transition
        // animation.
        switch(this.variant) {
            case 0:
                setResource((Bitmap) obj);
                break;
            default:
                setResource((Bitmap) obj);
                break;
        }
    }

    @Override
    public final void setResource(Bitmap bitmap) {
        int variant = this.variant;
        ImageView imageView = this.imageView;
        switch (variant) {
            case 0:
                androidx.core.graphics.drawable.RoundedBitmapDrawable drawable = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), bitmap);
                // setCircular overrides any corner radius and clips the bitmap to a circle.
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
                break;
            default:
                androidx.core.graphics.drawable.RoundedBitmapDrawable drawable2 = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), bitmap);
                drawable2.setCircular(true);
                imageView.setImageDrawable(drawable2);
                break;
        }
    }
}
