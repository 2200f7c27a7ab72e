/*
 * Adapter for hero carousel items. Each HeroImage is shown as an image when AppUtils.isImageUrl
 * accepts its url, and in a WebView otherwise. Because the view type is the position,
 * onCreateViewHolder reads the item at that position to pick the holder. onBindViewHolder repeats
 * the same url test to cast the holder, so the two tests must agree. The fragment is reached
 * through a WeakReference, so binding can see null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroFragment;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class HeroImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int itemHeight;
    public final int itemWidth;
    /**
     * Weak, so that the adapter does not keep the fragment alive. get() may return null once the
     * fragment is gone.
     */
    public final WeakReference<HeroFragment> fragmentRef;
    public final LayoutInflater inflater;
    public final View.OnClickListener itemClickListener;
    public final List<HeroImage> images;
    public final app.rewards.ObjectHolder loadCallback;
    public final String sourceId;

    public HeroImageAdapter(Context context, HeroFragment heroFragment, ArrayList<HeroImage> arrayList, int itemHeight, int itemWidth, View.OnClickListener onClickListener, String str, app.rewards.ObjectHolder loadCallback) {
        this.fragmentRef = new WeakReference<>(heroFragment);
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = onClickListener;
        this.images = arrayList;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.sourceId = str;
        this.loadCallback = loadCallback;
    }

    @Override
    public final int getItemCount() {
        List<HeroImage> list = this.images;
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    // Each position is its own view type so onCreateViewHolder can look up the item.
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // images is non-null here, because a null list reports zero items and so nothing is bound.
        HeroImage heroImage = this.images.get(position);
        String imageUrl = heroImage.getImageUrl();
        // Must give the same answer as the test in onCreateViewHolder for this item, or the casts
        // below fail.
        boolean isImageUrl = AppUtils.isImageUrl(imageUrl);
        View.OnClickListener onClickListener = this.itemClickListener;
        app.rewards.ObjectHolder callback = this.loadCallback;
        WeakReference<HeroFragment> weakReference = this.fragmentRef;
        int height = this.itemHeight;
        int width = this.itemWidth;
        if (isImageUrl) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            View itemView = imageViewHolder.itemView;
            // The listener is set only when present here, while the WebView branch sets it even
            // when null.
            if (onClickListener != null) {
                itemView.setOnClickListener(onClickListener);
            }
            Fragment fragment = weakReference.get();
            String scaledUrl = WhiteLabelUtils.addImageWidthParam(imageUrl, 1.0d);
            WhiteLabelUtils.loadResizedImageInFragment(fragment, WhiteLabelUtils.createImageUrl(this.sourceId, scaledUrl), width, height, imageViewHolder.image);
            // The HeroImage is stored as the view's tag, so a shared click listener can get the
            // item back from the clicked view.
            itemView.setTag(heroImage);
            MenuItemsHolder.setContentDescription(heroImage, itemView, callback);
            // When a screen is present, its name() replaces the content description set just
            // above.
            if (heroImage.getScreen() != null) {
                itemView.setContentDescription(heroImage.getScreen().name());
            }
            UiUtils.setupHeroImage(imageViewHolder.image, heroImage);
            return;
        }
        WebViewHolder webViewHolder = (WebViewHolder) viewHolder;
        View viewItemView = webViewHolder.itemView;
        viewItemView.setTag(heroImage);
        viewItemView.setOnClickListener(onClickListener);
        View verifiedContainer = webViewHolder.container;
        // This layout may lack the container; verification is bound only when it exists, and it
        // may be handed a null fragment.
        if (verifiedContainer != null) {
            UiUtils.bindHeroVerification(weakReference.get(), heroImage, verifiedContainer);
        }
        WebView webViewItemView = webViewHolder.webView;
        if (webViewItemView != null) {
            webViewItemView.setOnTouchListener(new w2.WebViewTouchListener(2));
            // The WebView is forced to the adapter's item size. The placeholder image below copies
            // that size so that both fill the same box.
            webViewItemView.getLayoutParams().width = width;
            webViewItemView.getLayoutParams().height = height;
            ImageView placeHolderImageView = webViewHolder.image;
            placeHolderImageView.getLayoutParams().width = webViewItemView.getLayoutParams().width;
            placeHolderImageView.getLayoutParams().height = webViewItemView.getLayoutParams().height;
            // Colour 0 is fully transparent.
            webViewItemView.setBackgroundColor(0);
            Fragment fragment2 = weakReference.get();
            // The payload is loaded only while the fragment is attached, because its context
            // supplies the web settings. Otherwise this bind leaves the WebView without content.
            if (fragment2 != null && fragment2.isAdded()) {
                MenuItemsHolder.loadHeroPayload(PlatformUtils.getWebSettings(fragment2.getContext()), webViewItemView, heroImage);
            }
            MenuItemsHolder.setContentDescription(heroImage, webViewItemView, callback);
            // 0 is View.VISIBLE.
            webViewItemView.setVisibility(0);
            SmartTileWebViewClient smartTileWebViewClient = new SmartTileWebViewClient(viewItemView.getContext(), heroImage.getImageUrl(), placeHolderImageView);
            smartTileWebViewClient.loadCoverFromCache();
            webViewItemView.setWebViewClient(smartTileWebViewClient);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType equals the adapter position, so it indexes images directly.
        if (AppUtils.isImageUrl(this.images.get(viewType).getImageUrl())) {
            return new ImageViewHolder(this.inflater.inflate(R.layout.fragment_hero_item, viewGroup, false));
        }
        // The parent is cast to RecyclerView, so this adapter only works when attached to one.
        return new WebViewHolder(UiUtils.inflateSafely(this.inflater, (RecyclerView) viewGroup));
    }
}
