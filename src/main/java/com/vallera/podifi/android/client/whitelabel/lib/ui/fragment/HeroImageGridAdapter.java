/*
 * Binds one HeroImage per row of a RecyclerView grid, loading each image by URL and making the row
 * clickable. Row height is fixed when the row is created, from the screen width captured in the
 * constructor and the configured home screen border and aspect ratio. The fragment is held weakly
 * and read only when rows are created.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenWidthSpec;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

public final class HeroImageGridAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    public final WeakReference fragmentRef;
    /**
     * Screen width read once from the fragment in the constructor; later width changes are not
     * picked up.
     */
    public final int imageWidth;
    //use a datalist to populate the grid
    public final List items;

    /**
     * The list is stored as given, so getItemCount follows the caller's list.
     */
    public HeroImageGridAdapter(ArrayList items, BaseGridFragment fragment) {
        super();
        this.items = items;
        fragmentRef = new WeakReference(fragment);
        imageWidth = fragment.getScreenWidth();

    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }


    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowHolder = (RowViewHolder) holder;
        HeroImage item = (HeroImage) this.items.get(position);
        // A new listener is made on each bind, carrying this row's item and holder.
        DelegatingClickListener listener = new DelegatingClickListener(this, item, rowHolder, 0);

        View rootView = rowHolder.itemView;

        AspectRatioPointedImageView imgView = (AspectRatioPointedImageView)rootView.findViewById(com.vallera.podifi.android.client.whitelabel.lib.model.R.id.hero_image);
        String imgUrl = item.getImageUrl();
        // The URL gets a width parameter of 0 before it is loaded through Glide.
        WhiteLabelUtils.loadImageByUrl(rootView.getContext(), new com.bumptech.glide.load.model.GlideUrl(WhiteLabelUtils.addImageWidthParam(imgUrl,(double)0)), imgView);

        rootView.setOnClickListener(listener);
        UiUtils.setupHeroImage(imgView, item);
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        var view = LayoutInflater.from(parent.getContext())
                .inflate(2131558445, parent, false);

        // If the fragment has been released, the image keeps the layout's own height.
        var f = (BaseGridFragment)this.fragmentRef.get();
        if(f != null) {
            Context context = parent.getContext();
            double screenScale = f.getApp().objectHolder.getConfigurationOrDefault().getHomeScreenBorder();
            ScreenWidthSpec spec = new ScreenWidthSpec(context, screenScale);

            double ratio = f.getApp().objectHolder.getConfigurationOrDefault().getAspectRatio();
            double borderWidth = 2 * spec.getWidth();
            // Height is the width minus the border on both sides, divided by the aspect ratio:
            // width 1080, border 20 and ratio 1.5 give (1080 - 40) / 1.5 = 693.3, which the cast
            // below truncates to 693.
            double aspectHeightPixels = (this.imageWidth - borderWidth) / ratio;
            Timber.d("AspectPixelsHeight: " + aspectHeightPixels + " for width: " + imageWidth + " with border (x2): " + borderWidth + " having ratio: " + ratio);
            AspectRatioPointedImageView imgView = view.findViewById(com.vallera.podifi.android.client.whitelabel.lib.model.R.id.hero_image);

            ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) aspectHeightPixels;
            }
        }
        return new RowViewHolder(view);
    }

}
