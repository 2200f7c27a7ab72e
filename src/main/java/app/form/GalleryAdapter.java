/*
 * Binds hero gallery cells for the layout chosen by layoutType. Each call maps the adapter
 * position to an item, then fills either an image card or a web-view card, depending on whether
 * the item's URL is an image URL. The layout decides each cell's size from the cellWidth and
 * cellHeight set by the base class, and which width fraction is added to the requested image URL.
 * Images load through the hosting fragment while it is still reachable, otherwise through the
 * inflater's context. Every branch catches and logs exceptions, so a bad item or a mismatched
 * holder leaves the cell partly bound instead of throwing to the caller.
 */
package app.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import logging.AppLogger;
import app.rewards.ObjectHolder;
import app.ui.OfferSearchCallback;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.MenuItemsHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SmartTileWebViewClient;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.List;

public final class GalleryAdapter extends BaseGalleryAdapter {
    // Selects how hero cells are sized and bound in bindViewHolder.
    public final int layoutType;

    /**
     * Convenience constructor with no items and layout 3, which binds only the placeholder
     * drawable and never reads the item list.
     */
    public GalleryAdapter(HeroFragment fragment, LayoutInflater inflater, RecyclerView.Adapter adapterHost, ObjectHolder imageLoader, Context context, String baseUrl) {
        this(fragment, inflater, adapterHost, imageLoader, context, baseUrl, Collections.emptyList(), 3);
    }

    /**
     * Layout 0 binding: the first cell without a header card is full size. Every other cell gets
     * half height; web cells also get half width, and image cards request a 0.5 width image.
     */
    private void bindImageHolder(GalleryViewHolder holder, int position, List traits, View.OnClickListener listener, boolean hasHeaderCard) {
        HeroImage trait;
        Context context = this.context;
        String baseUrl = this.baseUrl;
        Reference<HeroFragment> fragmentRef = this.fragmentRef;
        LayoutInflater inflater = this.inflater;
        ObjectHolder imageLoader = this.imageLoader;
        try {
            // With a header card, positions shift down by one, so position 3 reads item 2.
            // Position 0 then maps to index -1, where List.get throws and the catch below logs it.
            int index = hasHeaderCard ? position - 1 : position;
            trait = null;
            // An index past the end leaves trait null, and the method returns without touching the
            // holder.
            if (index < traits.size()) {
                traits.size();
                trait = (HeroImage) traits.get(index);
            }
            if (trait == null) {
                return;
            }
            // The URL decides the holder type: non-image URLs need an ItemHolder with a WebView,
            // and image URLs need an ImageCardHolder. A holder of the other type throws
            // ClassCastException, which is logged.
            boolean isImageTrait = AppUtils.isImageUrl(trait.getImageUrl());
            if (!isImageTrait) {
                ItemHolder documentHolder = (ItemHolder) holder;
                View root = documentHolder.root;
                WebView coverView = documentHolder.webView;
                ImageView view = documentHolder.coverView;
                UiUtils.bindHeroVerification((HeroFragment) fragmentRef.get(), trait, documentHolder.label);
                // With no WebView in the holder nothing else is bound, but the verification label
                // above has already been set.
                if (coverView != null) {
                    coverView.setOnTouchListener(new OfferSearchCallback(this, 4));
                    // Example with cellWidth 1000 and cellHeight 500: the first cell without a
                    // header is 1000 × 500, and any other cell is 500 × 250.
                    if (hasHeaderCard) {
                        coverView.getLayoutParams().width = this.cellWidth / 2;
                        coverView.getLayoutParams().height = this.cellHeight / 2;
                    } else if (position == 0) {
                        coverView.getLayoutParams().width = this.cellWidth;
                        coverView.getLayoutParams().height = this.cellHeight;
                    } else {
                        coverView.getLayoutParams().width = this.cellWidth / 2;
                        coverView.getLayoutParams().height = this.cellHeight / 2;
                    }
                    // The cover ImageView takes the WebView's final size, so both follow whichever
                    // branch above was chosen.
                    view.getLayoutParams().width = coverView.getLayoutParams().width;
                    view.getLayoutParams().height = coverView.getLayoutParams().height;
                    coverView.setBackgroundColor(0);
                    Fragment fragment = (Fragment) fragmentRef.get();
                    // The payload needs the Application from the fragment's activity, which is
                    // only reachable while the fragment is added. A detached or collected fragment
                    // skips this load, but binding continues.
                    if (fragment != null && fragment.isAdded()) {
                        MenuItemsHolder.loadHeroPayload((WhiteLabelApplication) fragment.getActivity().getApplication(), coverView, trait);
                    }
                    MenuItemsHolder.setContentDescription(trait, coverView, imageLoader);
                    coverView.setVisibility(0);
                    root.setTag(trait);
                    // The client receives the item URL and the cover ImageView; loadCoverFromCache
                    // runs before the client is attached to the WebView.
                    SmartTileWebViewClient client = new SmartTileWebViewClient(context, trait.getImageUrl(), view);
                    client.loadCoverFromCache();
                    coverView.setWebViewClient(client);
                    return;
                }
                return;
            }
            // Image cards: only the height is set here, never the width.
            ImageCardHolder cardHolder = (ImageCardHolder) holder;
            View root2 = cardHolder.root;
            AspectRatioPointedImageView imageView = cardHolder.imageView;
            UiUtils.setupHeroImage(imageView, trait);
            // A null listener leaves whatever listener the root already had.
            if (listener != null) {
                root2.setOnClickListener(listener);
            }
            String resizedUrl = null;
            // The width fraction follows the height choice: 1.0 for the full-height first cell,
            // and 0.5 for half-height cells.
            if (hasHeaderCard) {
                imageView.getLayoutParams().height = this.cellHeight / 2;
                resizedUrl = WhiteLabelUtils.addImageWidthParam(trait.getImageUrl(), 0.5d);
            } else if (position == 0) {
                imageView.getLayoutParams().height = this.cellHeight;
                resizedUrl = WhiteLabelUtils.addImageWidthParam(trait.getImageUrl(), 1.0d);
            } else {
                imageView.getLayoutParams().height = this.cellHeight / 2;
                resizedUrl = WhiteLabelUtils.addImageWidthParam(trait.getImageUrl(), 0.5d);
            }
            MenuItemsHolder.setContentDescription(trait, imageView, imageLoader);
            imageView.setVisibility(0);
            // The fragment-based loader is used while the weak reference still resolves; after the
            // fragment is collected, the inflater's context is used instead.
            if (fragmentRef.get() != null) {
                WhiteLabelUtils.loadImageFromFragmentUrl((Fragment) fragmentRef.get(), WhiteLabelUtils.createImageUrl(baseUrl, resizedUrl), imageView);
            } else {
                WhiteLabelUtils.loadImageByUrl(inflater.getContext(), WhiteLabelUtils.createImageUrl(baseUrl, resizedUrl), imageView);
            }
            // finishBind runs after the load request is issued, then the root is tagged and the
            // background applied. A bad colour string throws at that last step and is logged after
            // the image load has already started.
            cardHolder.finishBind();
            root2.setTag(trait);
            applyBackground(cardHolder, trait.getSettings());
        } catch (Exception e) {
            Object[] args = new Object[0];
            AppLogger.INSTANCE.logException(e, "Exception while setting up viewholder", args);
        }
    }

    /**
     * Dispatches on layoutType. Each case catches its own exceptions, so no Exception from binding
     * reaches the caller.
     */
    @Override
    public void bindViewHolder(GalleryViewHolder holder, int position, List traits, View.OnClickListener listener, boolean hasHeaderCard) {
        Context context = this.context;
        String baseUrl = this.baseUrl;
        Reference<HeroFragment> fragmentRef = this.fragmentRef;
        int layoutType = this.layoutType;
        LayoutInflater inflater = this.inflater;
        ObjectHolder imageLoader = this.imageLoader;
        // Layouts differ in sizing and URL width. Layout 0 varies by header and position, 1 keeps
        // full height, 2 repeats one full cell then two half cells, 3 shows a fixed placeholder, 4
        // uses half width, and any other value uses full size.
        switch (layoutType) {
            case 0:
                bindImageHolder(holder, position, traits, listener, hasHeaderCard);
                return;
            // Layout 1: every cell is full height. Only the width changes: full for the first cell
            // without a header card, half otherwise.
            case 1:
                try {
                    // Same index rule as layout 0: a header card shifts positions down by one, and
                    // an index past the end binds nothing.
                    int indexOffset = hasHeaderCard ? position - 1 : position;
                    HeroImage heroImageTrait = null;
                    if (indexOffset < traits.size()) {
                        traits.size();
                        heroImageTrait = (HeroImage) traits.get(indexOffset);
                    }
                    if (heroImageTrait != null) {
                        boolean isImage = AppUtils.isImageUrl(heroImageTrait.getImageUrl());
                        // Same holder rule as layout 0: image URLs need an ImageCardHolder and
                        // other URLs an ItemHolder, and a mismatch is caught below.
                        if (isImage) {
                            ImageCardHolder cardHolder = (ImageCardHolder) holder;
                            View root = cardHolder.root;
                            AspectRatioPointedImageView imageView = cardHolder.imageView;
                            UiUtils.setupHeroImage(imageView, heroImageTrait);
                            if (listener != null) {
                                root.setOnClickListener(listener);
                            }
                            String imgUrl = null;
                            // All three branches set full height and differ only in the URL width
                            // fraction.
                            if (hasHeaderCard) {
                                imageView.getLayoutParams().height = this.cellHeight;
                                imgUrl = WhiteLabelUtils.addImageWidthParam(heroImageTrait.getImageUrl(), 0.5d);
                            } else if (position == 0) {
                                imageView.getLayoutParams().height = this.cellHeight;
                                imgUrl = WhiteLabelUtils.addImageWidthParam(heroImageTrait.getImageUrl(), 1.0d);
                            } else {
                                imageView.getLayoutParams().height = this.cellHeight;
                                imgUrl = WhiteLabelUtils.addImageWidthParam(heroImageTrait.getImageUrl(), 0.5d);
                            }
                            MenuItemsHolder.setContentDescription(heroImageTrait, imageView, imageLoader);
                            imageView.setVisibility(0);
                            if (fragmentRef.get() != null) {
                                WhiteLabelUtils.loadImageFromFragmentUrl((Fragment) fragmentRef.get(), WhiteLabelUtils.createImageUrl(baseUrl, imgUrl), imageView);
                            } else {
                                WhiteLabelUtils.loadImageByUrl(inflater.getContext(), WhiteLabelUtils.createImageUrl(baseUrl, imgUrl), imageView);
                            }
                            cardHolder.finishBind();
                            root.setTag(heroImageTrait);
                            applyBackground(cardHolder, heroImageTrait.getSettings());
                        } else {
                            ItemHolder itemHolder = (ItemHolder) holder;
                            View root2 = itemHolder.root;
                            WebView coverView = itemHolder.webView;
                            UiUtils.bindHeroVerification((HeroFragment) fragmentRef.get(), heroImageTrait, itemHolder.label);
                            ImageView view = itemHolder.coverView;
                            // The cover ImageView is made visible before the WebView check, so it
                            // shows even when the holder has no WebView.
                            view.setVisibility(0);
                            if (coverView != null) {
                                coverView.setOnTouchListener(new OfferSearchCallback(this, 5));
                                // With cellWidth 1000 and cellHeight 500: position 0 without a
                                // header is 1000 × 500, and other cells are 500 × 500.
                                if (hasHeaderCard) {
                                    coverView.getLayoutParams().width = this.cellWidth / 2;
                                    coverView.getLayoutParams().height = this.cellHeight;
                                } else if (position == 0) {
                                    coverView.getLayoutParams().width = this.cellWidth;
                                    coverView.getLayoutParams().height = this.cellHeight;
                                } else {
                                    coverView.getLayoutParams().width = this.cellWidth / 2;
                                    coverView.getLayoutParams().height = this.cellHeight;
                                }
                                // The cover ImageView copies the WebView's size, and the client
                                // below receives it.
                                view.getLayoutParams().width = coverView.getLayoutParams().width;
                                view.getLayoutParams().height = coverView.getLayoutParams().height;
                                coverView.setBackgroundColor(0);
                                Fragment fragment = (Fragment) fragmentRef.get();
                                if (fragment != null && fragment.isAdded()) {
                                    heroImageTrait.getImageUrl();
                                    MenuItemsHolder.loadHeroPayload((WhiteLabelApplication) fragment.getActivity().getApplication(), coverView, heroImageTrait);
                                }
                                MenuItemsHolder.setContentDescription(heroImageTrait, coverView, imageLoader);
                                coverView.setVisibility(0);
                                SmartTileWebViewClient client = new SmartTileWebViewClient(context, heroImageTrait.getImageUrl(), view);
                                client.loadCoverFromCache();
                                coverView.setWebViewClient(client);
                                root2.setTag(heroImageTrait);
                            }
                        }
                    }
                    // Also reached when the index is past the end, leaving the holder unbound.
                    return;
                } catch (Exception e) {
                    Object[] args = new Object[0];
                    AppLogger.INSTANCE.logException(e, "Exception while setting up viewholder", args);
                    return;
                }
            // Layout 2 sizes by the raw position and ignores hasHeaderCard for sizing. Positions
            // 0, 3, 6 and so on are full size, while 1, 2, 4, 5 are half size, giving one large
            // cell and then two small ones.
            case 2:
                try {
                    int indexOffset = hasHeaderCard ? position - 1 : position;
                    HeroImage heroImageTrait = null;
                    if (indexOffset < traits.size()) {
                        traits.size();
                        heroImageTrait = (HeroImage) traits.get(indexOffset);
                    }
                    if (heroImageTrait != null) {
                        boolean isImage = AppUtils.isImageUrl(heroImageTrait.getImageUrl());
                        if (isImage) {
                            ImageCardHolder cardHolder = (ImageCardHolder) holder;
                            View root = cardHolder.root;
                            AspectRatioPointedImageView imageView = cardHolder.imageView;
                            UiUtils.setupHeroImage(imageView, heroImageTrait);
                            if (listener != null) {
                                root.setOnClickListener(listener);
                            }
                            String imgUrl = null;
                            // Example: position 4 gives 4 % 3 = 1, so half height and a 0.5 width
                            // URL. Position 6 gives 0, so full height and 1.0.
                            if (position % 3 == 0) {
                                imageView.getLayoutParams().height = this.cellHeight;
                                imgUrl = WhiteLabelUtils.addImageWidthParam(heroImageTrait.getImageUrl(), 1.0d);
                            } else {
                                imageView.getLayoutParams().height = this.cellHeight / 2;
                                imgUrl = WhiteLabelUtils.addImageWidthParam(heroImageTrait.getImageUrl(), 0.5d);
                            }
                            MenuItemsHolder.setContentDescription(heroImageTrait, imageView, imageLoader);
                            imageView.setVisibility(0);
                            if (fragmentRef.get() != null) {
                                WhiteLabelUtils.loadImageFromFragmentUrl((Fragment) fragmentRef.get(), WhiteLabelUtils.createImageUrl(baseUrl, imgUrl), imageView);
                            } else {
                                WhiteLabelUtils.loadImageByUrl(inflater.getContext(), WhiteLabelUtils.createImageUrl(baseUrl, imgUrl), imageView);
                            }
                            cardHolder.finishBind();
                            root.setTag(heroImageTrait);
                            applyBackground(cardHolder, heroImageTrait.getSettings());
                        } else {
                            // This layout sizes and loads only the WebView, with no cover
                            // ImageView sizing and no SmartTileWebViewClient step.
                            ItemHolder itemHolder = (ItemHolder) holder;
                            View root2 = itemHolder.root;
                            WebView coverView = itemHolder.webView;
                            UiUtils.bindHeroVerification((HeroFragment) fragmentRef.get(), heroImageTrait, itemHolder.label);
                            if (coverView != null) {
                                coverView.setOnTouchListener(new OfferSearchCallback(this, 6));
                                // The same one-full-then-two-half pattern as image cells, applied
                                // to both width and height; with 1000 × 500 cells, small ones are
                                // 500 × 250.
                                if (position % 3 == 0) {
                                    coverView.getLayoutParams().width = this.cellWidth;
                                    coverView.getLayoutParams().height = this.cellHeight;
                                } else {
                                    coverView.getLayoutParams().width = this.cellWidth / 2;
                                    coverView.getLayoutParams().height = this.cellHeight / 2;
                                }
                                coverView.setBackgroundColor(0);
                                Fragment fragment = (Fragment) fragmentRef.get();
                                if (fragment != null && fragment.isAdded()) {
                                    MenuItemsHolder.loadHeroPayload((WhiteLabelApplication) fragment.getActivity().getApplication(), coverView, heroImageTrait);
                                }
                                MenuItemsHolder.setContentDescription(heroImageTrait, coverView, imageLoader);
                                coverView.setVisibility(0);
                                root2.setTag(heroImageTrait);
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    Object[] args = new Object[0];
                    AppLogger.INSTANCE.logException(e, "Exception while setting up viewholder", args);
                    return;
                }
            // Layout 3 shows the bundled no-hero drawable and reads no item data, so position,
            // traits, listener and hasHeaderCard are unused. It requires an ImageViewHolder; any
            // other holder throws ClassCastException, which is logged.
            case 3:
                try {
                    ImageView imageView = ((ImageViewHolder) holder).image;
                    // A holder whose image field was never assigned is left as it is.
                    if (imageView != null) {
                        // The loader falls back from the fragment to the context; with neither
                        // available, only a log line is written.
                        if (fragmentRef.get() != null) {
                            WhiteLabelUtils.loadImageFromFragmentRes((Fragment) fragmentRef.get(), R.drawable.whitelabel_no_hero_image, imageView);
                        } else if (context != null) {
                            WhiteLabelUtils.loadImageByResId(WhiteLabelUtils.getImageRequestOptions(context.getResources()), context, R.drawable.whitelabel_no_hero_image, imageView);
                        } else {
                            Object[] args2 = new Object[0];
                            AppLogger.INSTANCE.log("Could not load image with int resourceId", args2);
                        }
                    }
                    return;
                } catch (Exception e2) {
                    Object[] args3 = new Object[0];
                    AppLogger.INSTANCE.logException(e2, "Exception while setting up viewholder", args3);
                    return;
                }
            // Layout 4: every cell has the same size, and image cards request a 0.5 width image at
            // any position.
            case 4:
                try {
                    int indexOffset2 = hasHeaderCard ? position - 1 : position;
                    HeroImage heroImageTrait2 = null;
                    if (indexOffset2 < traits.size()) {
                        traits.size();
                        heroImageTrait2 = (HeroImage) traits.get(indexOffset2);
                    }
                    if (heroImageTrait2 != null) {
                        boolean isImage2 = AppUtils.isImageUrl(heroImageTrait2.getImageUrl());
                        if (isImage2) {
                            ImageCardHolder cardHolder2 = (ImageCardHolder) holder;
                            View root3 = cardHolder2.root;
                            AspectRatioPointedImageView imageView2 = cardHolder2.imageView;
                            UiUtils.setupHeroImage(imageView2, heroImageTrait2);
                            if (listener != null) {
                                root3.setOnClickListener(listener);
                            }
                            String imgUrl2 = null;
                            imgUrl2 = WhiteLabelUtils.addImageWidthParam(heroImageTrait2.getImageUrl(), 0.5d);
                            // Image cards get full cellHeight regardless of position or header
                            // card.
                            imageView2.getLayoutParams().height = this.cellHeight;
                            MenuItemsHolder.setContentDescription(heroImageTrait2, imageView2, imageLoader);
                            imageView2.setVisibility(0);
                            if (fragmentRef.get() != null) {
                                WhiteLabelUtils.loadImageFromFragmentUrl((Fragment) fragmentRef.get(), WhiteLabelUtils.createImageUrl(baseUrl, imgUrl2), imageView2);
                            } else {
                                WhiteLabelUtils.loadImageByUrl(inflater.getContext(), WhiteLabelUtils.createImageUrl(baseUrl, imgUrl2), imageView2);
                            }
                            cardHolder2.finishBind();
                            root3.setTag(heroImageTrait2);
                            applyBackground(cardHolder2, heroImageTrait2.getSettings());
                        } else {
                            ItemHolder itemHolder = (ItemHolder) holder;
                            View root2 = itemHolder.root;
                            WebView coverView = itemHolder.webView;
                            ImageView view = itemHolder.coverView;
                            UiUtils.bindHeroVerification((HeroFragment) fragmentRef.get(), heroImageTrait2, itemHolder.label);
                            if (coverView != null) {
                                coverView.setOnTouchListener(new OfferSearchCallback(this, 7));
                                // With cellWidth 1000 and cellHeight 500, every web cell is 500 ×
                                // 500, and the cover ImageView copies that size.
                                coverView.getLayoutParams().width = this.cellWidth / 2;
                                coverView.getLayoutParams().height = this.cellHeight;
                                view.getLayoutParams().width = coverView.getLayoutParams().width;
                                view.getLayoutParams().height = coverView.getLayoutParams().height;
                                coverView.setBackgroundColor(0);
                                MenuItemsHolder.setContentDescription(heroImageTrait2, coverView, imageLoader);
                                coverView.setVisibility(0);
                                Fragment fragment = (Fragment) fragmentRef.get();
                                if (fragment != null && fragment.isAdded()) {
                                    MenuItemsHolder.loadHeroPayload((WhiteLabelApplication) fragment.getActivity().getApplication(), coverView, heroImageTrait2);
                                }
                                SmartTileWebViewClient client = new SmartTileWebViewClient(context, heroImageTrait2.getImageUrl(), view);
                                client.loadCoverFromCache();
                                coverView.setWebViewClient(client);
                                root2.setTag(heroImageTrait2);
                            }
                        }
                    }
                    return;
                } catch (Exception e3) {
                    Object[] args4 = new Object[0];
                    AppLogger.INSTANCE.logException(e3, "Exception while setting up viewholder", args4);
                    return;
                }
            // Any other layoutType value, such as 5 or -1, binds full-size cells: full cellHeight
            // with a 1.0 width URL for images, and cellWidth × cellHeight for web cells.
            default:
                try {
                    int indexOffset3 = hasHeaderCard ? position - 1 : position;
                    HeroImage heroImageTrait3 = null;
                    if (indexOffset3 < traits.size()) {
                        traits.size();
                        heroImageTrait3 = (HeroImage) traits.get(indexOffset3);
                    }
                    if (heroImageTrait3 != null) {
                        boolean isImage3 = AppUtils.isImageUrl(heroImageTrait3.getImageUrl());
                        if (isImage3) {
                            ImageCardHolder cardHolder3 = (ImageCardHolder) holder;
                            View root4 = cardHolder3.root;
                            AspectRatioPointedImageView imageView3 = cardHolder3.imageView;
                            UiUtils.setupHeroImage(imageView3, heroImageTrait3);
                            if (listener != null) {
                                root4.setOnClickListener(listener);
                            }
                            imageView3.getLayoutParams().height = this.cellHeight;
                            MenuItemsHolder.setContentDescription(heroImageTrait3, imageView3, imageLoader);
                            imageView3.setVisibility(0);
                            if (fragmentRef.get() != null) {
                                WhiteLabelUtils.loadImageFromFragmentUrl((Fragment) fragmentRef.get(), WhiteLabelUtils.createImageUrl(baseUrl, WhiteLabelUtils.addImageWidthParam(heroImageTrait3.getImageUrl(), 1.0d)), imageView3);
                            } else {
                                WhiteLabelUtils.loadImageByUrl(inflater.getContext(), WhiteLabelUtils.createImageUrl(baseUrl, WhiteLabelUtils.addImageWidthParam(heroImageTrait3.getImageUrl(), 1.0d)), imageView3);
                            }
                            cardHolder3.finishBind();
                            root4.setTag(heroImageTrait3);
                            applyBackground(cardHolder3, heroImageTrait3.getSettings());
                        } else {
                            ItemHolder itemHolder2 = (ItemHolder) holder;
                            View root22 = itemHolder2.root;
                            WebView coverView2 = itemHolder2.webView;
                            ImageView view2 = itemHolder2.coverView;
                            UiUtils.bindHeroVerification((HeroFragment) fragmentRef.get(), heroImageTrait3, itemHolder2.label);
                            if (coverView2 != null) {
                                coverView2.setOnTouchListener(new OfferSearchCallback(this, 8));
                                // Example: with cellWidth 1000 and cellHeight 500, each web cell
                                // is 1000 × 500 at every position, with or without a header card.
                                coverView2.getLayoutParams().width = this.cellWidth;
                                coverView2.getLayoutParams().height = this.cellHeight;
                                view2.getLayoutParams().width = coverView2.getLayoutParams().width;
                                view2.getLayoutParams().height = coverView2.getLayoutParams().height;
                                coverView2.setBackgroundColor(0);
                                Fragment fragment2 = (Fragment) fragmentRef.get();
                                if (fragment2 != null && fragment2.isAdded()) {
                                    MenuItemsHolder.loadHeroPayload((WhiteLabelApplication) fragment2.getActivity().getApplication(), coverView2, heroImageTrait3);
                                }
                                MenuItemsHolder.setContentDescription(heroImageTrait3, coverView2, imageLoader);
                                coverView2.setVisibility(0);
                                SmartTileWebViewClient client2 = new SmartTileWebViewClient(context, heroImageTrait3.getImageUrl(), view2);
                                client2.loadCoverFromCache();
                                coverView2.setWebViewClient(client2);
                                root22.setTag(heroImageTrait3);
                            }
                        }
                    }
                    return;
                } catch (Exception e4) {
                    Object[] args5 = new Object[0];
                    AppLogger.INSTANCE.logException(e4, "Exception while setting up viewholder", args5);
                    return;
                }
        }
    }

    /**
     * Main constructor. The base constructor measures the screen and stores the items before
     * layoutType is set, so base construction must not rely on the layout. bindViewHolder works
     * from the list passed to each call, not from the stored items.
     */
    public GalleryAdapter(HeroFragment fragment, LayoutInflater inflater, RecyclerView.Adapter adapterHost, ObjectHolder imageLoader, Context context, String baseUrl, List traits, int layoutType) {
        super(fragment, inflater, adapterHost, imageLoader, context, baseUrl, traits);
        this.layoutType = layoutType;
    }
}
