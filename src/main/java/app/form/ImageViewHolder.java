/*
 * Holder with one public ImageView field, which its constructor leaves unset.
 */
package app.form;

import android.view.View;
import android.widget.ImageView;

public final class ImageViewHolder extends GalleryViewHolder {
    public ImageView image;

    public ImageViewHolder(View view) {
        super(view);
    }
}
