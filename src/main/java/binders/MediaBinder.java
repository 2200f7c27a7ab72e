package binders;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.MediaViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

/**
 * Loads a detail screen's image into its image row. A missing holder, image view or url leaves
 * the row as it is.
 */
public final class MediaBinder {

    private MediaBinder() {
    }

    public static void bind(MediaViewHolder holder, String imageUrl, Fragment fragment, String userAgent) {
        if (holder == null || holder.imageView == null || imageUrl == null) {
            return;
        }
        WhiteLabelUtils.loadImageFromFragmentUrl(fragment, WhiteLabelUtils.createImageUrl(userAgent, WhiteLabelUtils.addImageWidthParam(imageUrl, 1.0d)), holder.imageView);
    }
}
