/*
 * Glide target that sizes an image to the full width of widthSource while keeping the image's
 * aspect ratio, then shows it and makes the container visible. Gifs are also started. Clearing and
 * failure log the url through Timber.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import timber.log.Timber;

public final class ImageLoadTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final View container;
    public final ImageView imageView;
    // 0 handles an animated gif, any other value a bitmap.
    public final int variant;
    public final String url;
    public final View widthSource;

    public ImageLoadTarget(String str, View view, View view2, ImageView imageView, int variant) {
        this.variant = variant;
        this.url = str;
        this.container = view;
        this.widthSource = view2;
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        int variant = this.variant;
        View view = this.widthSource;
        View view2 = this.container;
        ImageView imageView = this.imageView;
        switch (variant) {
            case 0:
                com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) obj;
                float intrinsicWidth = gifDrawable.getIntrinsicWidth();
                float intrinsicHeight = gifDrawable.getIntrinsicHeight();
                // The ratio is width over height. For example, a 400x200 gif gives 2.0, and with
                // widthSource 1080 px wide the target view becomes 1080x540. A zero height gives
                // an infinite ratio and a height of 0.
                double ratio = intrinsicWidth / intrinsicHeight;
                // The view resized here is looked up by id inside container and is not necessarily
                // imageView. Only its layout params are edited, in place.
                ViewGroup.LayoutParams layoutParams = view2.findViewById(2131362587).getLayoutParams();
                // widthSource must already be laid out. Before layout, getWidth() is 0, so both
                // the width and the height become 0.
                int width = view.getWidth();
                layoutParams.width = width;
                layoutParams.height = (int) (width / ratio);
                imageView.setImageDrawable(gifDrawable);
                view2.setVisibility(0);
                // Started after being set on the view, so the animation plays there.
                gifDrawable.start();
                return;
            default:
                Bitmap bitmap = (Bitmap) obj;
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();
                // Same sizing as the gif branch, based on the bitmap's pixel size. For example, an
                // 800x600 bitmap in a 600 px wide source gets a height of 450.
                double bitmapRatio = bitmapWidth / bitmapHeight;
                ViewGroup.LayoutParams layoutParams2 = view2.findViewById(2131362587).getLayoutParams();
                int width2 = view.getWidth();
                layoutParams2.width = width2;
                layoutParams2.height = (int) (width2 / bitmapRatio);
                imageView.setImageBitmap(bitmap);
                view2.setVisibility(0);
                return;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        int variant = this.variant;
        // The view lets go of the cleared image, which Glide may recycle, and logs the url. The
        // container is left as it is.
        this.imageView.setImageDrawable(drawable);
        String str = this.url;
        switch (variant) {
            case 0:
                Timber.w("Load cleared for gif at url: %s", new Object[]{str});
                return;
            default:
                Timber.w("Load cleared for bitmap at url: %s", new Object[]{str});
                return;
        }
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        // The error drawable is not shown. Only a warning is logged, and the container keeps its
        // current visibility.
        int variant = this.variant;
        String str = this.url;
        switch (variant) {
            case 0:
                Timber.w("Load failed for gif at url: %s", new Object[]{str});
                return;
            default:
                Timber.w("Load failed for bitmap at url: %s", new Object[]{str});
                return;
        }
    }
}
