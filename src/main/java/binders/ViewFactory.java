/*
 * Builds, entirely in code, the view holder for a detail screen's image row: a frame that spans
 * the list's width and holds one image view, whose height follows the loaded picture. Both views
 * are stored on the holder, so that MediaBinder.bind can find the image view later without looking
 * it up.
 */
package binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.utils.MediaViewHolder;

/**
 * Makes the holder of a detail screen's image row: a full-width image inside a frame.
 */
public final class ViewFactory {

    private ViewFactory() {
    }

    public static MediaViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        FrameLayout container = new FrameLayout(inflater.getContext());
        // The frame is the row's item view, so it needs the list's own layout params to be
        // measured and placed as a row.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView imageView = new ImageView(inflater.getContext());
        // With a wrap-content height, this lets the image view take the height that fits the
        // picture's aspect ratio at full width.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // MediaBinder.bind does nothing while imageView is null, so both fields must be set before
        // the holder is returned.
        MediaViewHolder holder = new MediaViewHolder(container);
        holder.container = container;
        holder.imageView = imageView;
        return holder;
    }
}
