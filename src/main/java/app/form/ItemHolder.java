package app.form;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

/**
 * A hero cell shown as a web page: the web view, the cover image laid over it, and the label
 * that takes the touches while the hero image still needs verification.
 */
public final class ItemHolder extends GalleryViewHolder {
    public final View root;
    public final WebView webView;
    public final ImageView coverView;
    public final View label;

    /**
     * Each view is looked up once. An id missing from the layout leaves that field null.
     */
    public ItemHolder(View view) {
        super(view);
        root = view;
        webView = view.findViewById(R.id.webView);
        coverView = view.findViewById(R.id.hero_item_image);
        label = view.findViewById(R.id.label);
    }
}
