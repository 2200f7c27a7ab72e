package app.form;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView;

/**
 * A hero cell shown as an image: the cell's root and its image view.
 */
public final class ImageCardHolder extends GalleryViewHolder {
    public final View root;
    public final AspectRatioPointedImageView imageView;

    /**
     * The image view is looked up once. An id missing from the layout leaves it null.
     */
    public ImageCardHolder(View view) {
        super(view);
        root = view;
        imageView = view.findViewById(R.id.image);
    }

    /**
     * The binders set the image's layout params in place; the new size is applied here.
     */
    public final void finishBind() {
        imageView.requestLayout();
    }
}
