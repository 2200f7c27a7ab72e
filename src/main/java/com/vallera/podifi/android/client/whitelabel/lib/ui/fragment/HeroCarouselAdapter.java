/*
 * Feeds a RecyclerView of hero images whose row count, view types and bindings all depend on a
 * GalleryAdapter style object built from a HeroImageStyle. The constructor calls applyStyle, which
 * builds heroStyle and then calls refreshStyle to pick currentStyle and install a new span lookup
 * on the fragment's grid layout manager. getItemViewType, onCreateViewHolder and onBindViewHolder
 * read currentStyle without a null check, so a style must be applied before the list is laid out.
 * When any image has a negative order, position 0 becomes a ViewPager2 carousel whose
 * HeroImageAdapter and controller are kept on currentStyle and reused across binds. Later
 * positions then show only images with order zero or above.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.rewards.ObjectHolder;
import app.form.GalleryViewHolder;
import app.form.BaseGalleryAdapter;
import app.form.ImageViewHolder;
import app.form.ItemHolder;
import app.form.PagerViewHolder;
import app.form.ImageCardHolder;
import app.form.GalleryAdapter;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.HeroCarouselController;
import com.vallera.podifi.android.client.whitelabel.lib.utils.HeroImageAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.MenuItemsHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import timber.log.Timber;

public final class HeroCarouselAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Style the adapter delegates to; refreshStyle sets it to heroStyle, or to a GalleryAdapter
     * with no item data when heroImages is empty.
     */
    public BaseGalleryAdapter currentStyle;
    /**
     * Held weakly so the adapter does not keep the fragment alive; each read in this class checks
     * get() for null before using it.
     */
    public final WeakReference fragmentRef;
    public final Context context;
    /**
     * Style built with the image list by the last applyStyle call; kept so refreshStyle can switch
     * back to it once images exist.
     */
    public GalleryAdapter heroStyle;
    public final ObjectHolder imageLoader;
    /**
     * Stored as passed, not copied, so changes the caller makes to this list show up on the next
     * count or bind.
     */
    public final java.util.List heroImages;
    public final LayoutInflater inflater;
    /**
     * Held weakly; onBindViewHolder casts it to View.OnClickListener, so the listener passed in
     * must also implement that interface.
     */
    public final WeakReference listenerRef;

    public HeroCarouselAdapter(

            final WhiteLabelMainActivity activity,
            final java.util.List heroImages,
            final HeroImageStyle style,
            final HeroImageClickListener listener,
            final HeroFragment fragment,
            final ObjectHolder imageLoader
    ) {

        this.context = activity;
        this.listenerRef = new WeakReference(listener);
        this.heroImages = heroImages;
        this.inflater = LayoutInflater.from(activity);
        this.fragmentRef = new WeakReference(fragment);
        this.imageLoader = imageLoader;
        // Must run after context, inflater, imageLoader and fragmentRef are set, because
        // applyStyle and refreshStyle read them.
        this.applyStyle(style);
        // Item ids are not stable; getItemId returns -1, the value of RecyclerView.NO_ID, for
        // every position.
        setHasStableIds(false);
    }

    /**
     * Chooses the style the adapter works with and resets the span lookup; applyStyle calls it
     * after each rebuild, and it can be called again when the image list goes between empty and
     * filled.
     */
    public final void refreshStyle() {
        // With no images, a new GalleryAdapter is built without item data instead of reusing
        // heroStyle.
        if (this.heroImages.isEmpty() && this.fragmentRef.get() != null) {
            var baseUrl = ((HeroFragment)this.fragmentRef.get()).getApp().getUserAgent();
            this.currentStyle = new GalleryAdapter((HeroFragment)this.fragmentRef.get(), this.inflater, this, this.imageLoader, this.context, baseUrl);
        } else {
            this.currentStyle = this.heroStyle;
        }

        HeroFragment fragment = (HeroFragment)this.fragmentRef.get();
        var lm = fragment != null ? fragment.layoutManager : null;
        // A new GridSpanSizeLookup bound to this adapter is installed after each style change; if
        // the fragment or its layout manager is gone, nothing is installed.
        if (lm != null) lm.setSpanSizeLookup(new GridSpanSizeLookup(this));
    }

    /**
     * Builds heroStyle for the given style and then calls refreshStyle; does nothing when style is
     * null or the fragment has been released.
     */
    public final void applyStyle(HeroImageStyle style) {
        if (style != null) {
            if (this.fragmentRef.get() != null) {
                String baseUrl = ((HeroFragment) this.fragmentRef.get()).getApp().getUserAgent();
                java.util.List itemData;
                // Each ordinal maps to a different last argument: 0 to 5, 1 to 2, 2 to 0, 3 to 1,
                // 4 to 4; any other ordinal leaves the previous heroStyle in place, and
                // refreshStyle still runs.
                switch (style.ordinal()) {
                    case 0:
                        itemData = this.heroImages;
                        this.heroStyle = new GalleryAdapter((HeroFragment) this.fragmentRef.get(), this.inflater, this, this.imageLoader, this.context, baseUrl, itemData, 5);
                        break;
                    case 1:
                        itemData = this.heroImages;
                        this.heroStyle = new GalleryAdapter((HeroFragment) this.fragmentRef.get(), this.inflater, this, this.imageLoader, this.context, baseUrl, itemData, 2);
                        break;
                    case 2:
                        itemData = this.heroImages;
                        this.heroStyle = new GalleryAdapter((HeroFragment) this.fragmentRef.get(), this.inflater, this, this.imageLoader, this.context, baseUrl, itemData, 0);
                        break;
                    case 3:
                        itemData = this.heroImages;
                        this.heroStyle = new GalleryAdapter((HeroFragment) this.fragmentRef.get(), this.inflater, this, this.imageLoader, this.context, baseUrl, itemData, 1);
                        break;
                    case 4:
                        itemData = this.heroImages;
                        this.heroStyle = new GalleryAdapter((HeroFragment) this.fragmentRef.get(), this.inflater, this, this.imageLoader, this.context, baseUrl, itemData, 4);
                        break;
                }
                Timber.d("New configured style! %s", this.heroStyle);
                this.refreshStyle();

            }
        }
    }

    /**
     * Returns 0 until both a style and an image list exist, and style layoutType 3 always gives
     * one row. Otherwise the images counted by MenuItemsHolder.filterNegativeOrder share a single
     * row: 5 images with 2 counted give 5 - 2 + 1 = 4 rows.
     */
    @Override
    public final int getItemCount() {
        int count = 0;
        if (currentStyle != null && this.heroImages != null) {
            switch (((GalleryAdapter) currentStyle).layoutType) {
                case 3:
                    count = 1;
                    break;
                default:
                    count = this.heroImages.size();
                    int arItemsCount = MenuItemsHolder.filterNegativeOrder(this.heroImages).size();
                    if (arItemsCount != 0) {
                        // With a single image, or when every image is counted, the result is one
                        // row.
                        if (count != 1 && count != arItemsCount) {
                            count = count - arItemsCount + 1;
                            break;
                        }

                        count = 1;

                    }
                    break;
            }
        }
        Timber.d("adapter item count: %s", count);
        return count;
    }

    @Override
    public final long getItemId(final int position) {
        return -1L;
    }

    /**
     * View types are 0 for style layoutType 3, 11 when the style has no items or position 0 holds
     * an image URL, 13 when position 0 holds a non-image URL, 14 when a later position maps to a
     * non-image URL, and 12 otherwise. Reads style.items, not heroImages.
     */
    @Override
    public final int getItemViewType(int position) {
        GalleryAdapter style = (GalleryAdapter) this.currentStyle;
        int type = 0;
        switch (style.layoutType) {
            case 3: break;
            default:
                List images = style.items;
                try {
                    if (images.size() == 0) {
                        Timber.w("Hero restore, defaulting to item view type top as no hero images during refresh", new Object[0]);
                        type = 11;
                        break;
                    } else if (position == 0) {
                        if (!AppUtils.isImageUrl(((HeroImage)images.get(position)).getImageUrl())) {
                            type = 13;
                            break;
                        }

                        type = 11;
                        break;
                    } else {
                        HeroImage image = null;
                        int skipCount = 0;
                        Iterator iterator = images.iterator();

                        while(iterator.hasNext()) {
                            HeroImage hero = (HeroImage)iterator.next();
                            if (hero.getOrder() < 0) {
                                ++skipCount;
                            }
                        }

                        int idx;
                        if (skipCount > 0) {
                            // Shifts the index past the negative-order images that share the slot
                            // at position 0: with 3 such images, position 1 reads index 3 - 1 + 1
                            // = 3. An index past the end leaves image null, which gives type 12.
                            idx = skipCount - 1 + position;
                            if (idx < images.size()) {
                                image = (HeroImage)images.get(idx);
                            }
                        } else if (position < images.size()) {
                            image = (HeroImage)images.get(position);
                        }

                        if (image != null && !AppUtils.isImageUrl(image.getImageUrl())) {
                            type = 14;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure during the lookup, such as an item that is not a HeroImage, is
                    // logged and falls through to type 12.
                    Timber.e(e, "Failed to get item view type", new Object[0]);
                }

                // Reached only when no earlier case broke out of the switch.
                type = 12;
                break;
        }

        return type;
    }

    /**
     * The int argument is the view type from getItemViewType, not the style's layoutType. Types 11
     * and 13 get a pager holder whenever any image has a negative order, since position 0 is then
     * bound as the carousel; otherwise 11 and 12 get an ImageCardHolder, and 13, 14 and any other
     * type get an ItemHolder.
     */
    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutType) {
        GalleryAdapter style = (GalleryAdapter) this.currentStyle;
        GalleryViewHolder viewHolder = (GalleryViewHolder)null;
        switch (style.layoutType) {
            // Style layoutType 3 ignores the view type and always builds an ImageViewHolder,
            // filling its image field from the inflated layout.
            case 3:
                View itemLayout = style.inflater.inflate(2131558493, (ViewGroup)null);
                viewHolder = new ImageViewHolder(itemLayout);
                ((ImageViewHolder)viewHolder).image = (ImageView)itemLayout.findViewById(2131362186);
                break;
            default:
                if (layoutType == 11) {
                    if (MenuItemsHolder.hasNegativeOrder(this.heroImages)) {
                        View pagerLayout = style.inflater.inflate(2131558533, (ViewGroup)null);
                        viewHolder = new PagerViewHolder(pagerLayout);
                    } else {
                        View placeholderLayout = style.inflater.inflate(2131558504, (ViewGroup)null);
                        viewHolder = new ImageCardHolder(placeholderLayout);
                    }
                } else if (layoutType == 13) {
                    if (MenuItemsHolder.hasNegativeOrder(this.heroImages)) {
                        View pagerLayout = style.inflater.inflate(2131558533, (ViewGroup)null);
                        viewHolder = new PagerViewHolder(pagerLayout);
                    } else {
                        viewHolder = new ItemHolder(UiUtils.inflateSafely(style.inflater, (RecyclerView) viewGroup));
                    }
                } else if (layoutType == 12) {
                    View placeholderLayout = style.inflater.inflate(2131558504, (ViewGroup)null);
                    viewHolder = new ImageCardHolder(placeholderLayout);
                } else {
                    viewHolder = new ItemHolder(UiUtils.inflateSafely(style.inflater, (RecyclerView) viewGroup));
                }
        }

        return viewHolder;
    }

    /**
     * With no negative-order image, binding is delegated to currentStyle with the full list.
     * Otherwise position 0 sets up the pager and later positions are bound against the images with
     * order zero or above.
     */
    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
        BaseGalleryAdapter currentView = this.currentStyle;
        View.OnClickListener listener = (View.OnClickListener)this.listenerRef.get();
        List images = this.heroImages;
        boolean singleRow = MenuItemsHolder.hasNegativeOrder(images);
        if (singleRow) {
            if (position == 0) {
                ObjectHolder config = currentView.imageLoader;
                try {
                    // Throws ClassCastException, caught below, if position 0 was not given a
                    // PagerViewHolder.
                    PagerViewHolder pagerHolder = (PagerViewHolder) viewHolder;
                    ArrayList orderedImages = MenuItemsHolder.filterNegativeOrder(images);
                    Display defaultDisplay = ((WindowManager) currentView.inflater.getContext().getSystemService("window"))
                            .getDefaultDisplay();
                    DisplayMetrics metrics = currentView.updateDimensions(defaultDisplay);
                    // Pager height comes from the configured aspect ratio and the display, and
                    // width is the display width from updateDimensions.
                    int height = (int) UiUtils.getScreenWidthRatio(config.getConfigurationOrDefault().getAspectRatio(), defaultDisplay);
                    int widthPixels = metrics.widthPixels;
                    ViewPager2 viewPager = pagerHolder.pager;
                    currentView.pager = viewPager;
                    if (viewPager != null) {
                        viewPager.getLayoutParams().height = height;
                        currentView.pager.getLayoutParams().width = widthPixels;
                    }
                    // The pager adapter and its backing list live on currentStyle, so they survive
                    // rebinds of this row and are rebuilt only in the branches below.
                    HeroImageAdapter heroAdapter = currentView.sizeConfig;
                    Reference fragment = currentView.fragmentRef;
                    ArrayList pagerImages = currentView.viewHolders;
                    boolean adapterReplaced;
                    // On first setup the adapter is built only if the fragment and the pager still
                    // exist.
                    if (heroAdapter == null) {
                        if (fragment.get() == null || currentView.pager == null) {
                            adapterReplaced = false;
                        } else {
                            pagerImages.clear();
                            if (!orderedImages.isEmpty()) {
                                pagerImages.addAll(orderedImages);
                            }
                            currentView.sizeConfig = new HeroImageAdapter(currentView.context,
                                    (HeroFragment) fragment.get(), pagerImages, height, widthPixels, listener,
                                    currentView.baseUrl, currentView.imageLoader);
                            currentView.pager.setAdapter(currentView.sizeConfig);
                            // page indicator only when there is more than one page
                            if (currentView.sizeConfig.getItemCount() > 1) {
                                new com.google.android.material.tabs.TabLayoutMediator(pagerHolder.tabs, currentView.pager, (tab, tabPosition) -> { }).attach();
                            }
                            adapterReplaced = true;
                        }
                    } else if (orderedImages.size() == pagerImages.size() || currentView.pager == null) {
                        adapterReplaced = false;
                    } else {
                        pagerImages.clear();
                        if (!orderedImages.isEmpty()) {
                            pagerImages.addAll(orderedImages);
                        }
                        currentView.sizeConfig = new HeroImageAdapter(currentView.context,
                                (HeroFragment) fragment.get(), pagerImages, height, widthPixels, listener,
                                currentView.baseUrl, currentView.imageLoader);
                        currentView.pager.setAdapter(currentView.sizeConfig);
                        // page indicator only when there is more than one page
                        if (currentView.sizeConfig.getItemCount() > 1) {
                            new com.google.android.material.tabs.TabLayoutMediator(pagerHolder.tabs, currentView.pager, (tab, tabPosition) -> { }).attach();
                        }
                        adapterReplaced = true;
                    }
                    // The carousel controller is recreated when none exists or the adapter was
                    // replaced, so it is tied to the current pager adapter.
                    if (currentView.ratioHelper == null || adapterReplaced) {
                        int integer = currentView.context.getResources().getInteger(2131427352);
                        currentView.ratioHelper = new HeroCarouselController(currentView.pager,
                                currentView.sizeConfig, integer);
                    }
                    // Runs once per pager image against the same row itemView.
                    for (HeroImage image : (ArrayList<HeroImage>) orderedImages) {
                        MenuItemsHolder.setContentDescription(image, viewHolder.itemView, config);
                    }
                } catch (Exception e) {
                    // Any failure during pager setup is logged and not rethrown.
                    Timber.w(e, "Exception while setting up viewholder", new Object[0]);
                }
            } else {
                // Later rows get a fresh list, built on each bind, holding only the images with
                // order zero or above.
                ArrayList orderedImages = new ArrayList<>();
                for (HeroImage image : (List<HeroImage>) images) {
                    if (image.getOrder() >= 0) {
                        orderedImages.add(image);
                    }
                }
                currentView.bindViewHolder(viewHolder, position, orderedImages, listener, singleRow);
            }
        } else {
            currentView.bindViewHolder(viewHolder, position, images, listener, singleRow);
        }
    }

}
