/*
 * Common abstract type for gallery holders; the constructor only hands the view to BaseViewHolder.
 */
package app.form;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseViewHolder;

public abstract class GalleryViewHolder extends BaseViewHolder {
    public GalleryViewHolder(View view) {
        super(view);
    }
}
