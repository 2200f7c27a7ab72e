/*
 * A RecyclerView adapter serving one of two lists, fixed by the constructor that built it: a
 * resource list (mode 0) bound through MabViewHolder, and a site list (mode 1) shown as caption
 * rows with name, address and distance. The modes share fields but give them different meanings,
 * so each use of inflaterOrFlag and context casts according to mode, and any mode other than 0
 * takes the site branch. The item count is the entries size in both modes, and refresh redraws all
 * rows after entries changes.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.model.ResourceType;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.CaptionViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ResourceSiteAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    /**
     * Holds MabResource items in mode 0 and Site items in mode 1. The constructor stores the given
     * list as is, and the field is public and reassignable, so callers may replace it and then
     * call refresh.
     */
    public List entries;

    /**
     * In mode 1 this wraps the SiteListFragment without keeping it alive; in mode 0 it is handed
     * to each MabViewHolder exactly as passed in.
     */
    public final WeakReference listener;

    // Rewards-enabled flag in resource mode, LayoutInflater in site mode
    public final Object inflaterOrFlag;

    // 0: resource list, 1: site list
    public final int mode;

    // Rewards list in resource mode, Context in site mode
    public Object context;

    /**
     * Resource-list constructor: the third argument becomes the rewards flag and the fourth
     * becomes the list handed to REWARDS entries.
     */
    public ResourceSiteAdapter(List entries, WeakReference geofenceIdentifiersVisibilityMapFile, Boolean rewardsEnabled, ArrayList debugLogBuffer) {
        super();
        this.mode = 0;
        this.entries = entries;
        this.listener = geofenceIdentifiersVisibilityMapFile;
        this.inflaterOrFlag = rewardsEnabled;
        this.context = debugLogBuffer;
    }

    @Override
    public final int getItemCount() {
        // Both modes count entries directly, so a null entries list throws here.
        switch(this.mode) {
            case 0:
                return this.entries.size();
            default:
                return this.entries.size();
        }
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
        switch(this.mode) {
            case 0: {
                MabViewHolder holder = (MabViewHolder) viewHolder;
                // In this mode entries must hold MabResource, otherwise this cast fails.
                MabResource entry = (MabResource) this.entries.get(position);
                // Only REWARDS entries receive the stored list. Other entry types get an empty list
                // instead.
                if (entry.getType() == ResourceType.REWARDS) {
                    holder.bind(entry, (List) this.context);
                } else {
                    holder.bind(entry, kotlin.collections.CollectionsKt.emptyList());
                }

                return;
            }
            default: {
                CaptionViewHolder captionHolder = (CaptionViewHolder) viewHolder;
                Site site = (Site) this.entries.get(position);
                String name = site.getName();
                // Example: line one "1 Main St" with city "Oslo" gives the subtitle "1 Main St,
                // Oslo".
                String addressText = addressText(site);

                captionHolder.titleView.setText(name);
                captionHolder.subtitleView.setText(addressText);
                // Mode 1 requires the constructor's Context to be a WhiteLabelMainActivity,
                // otherwise this cast fails at bind time; its application supplies the distance
                // calculation.
                Activity activity = (WhiteLabelMainActivity) ((Context) this.context);
                String distance = WhiteLabelUtils.getDistanceToLocation((WhiteLabelApplication) activity.getApplication(), site.getLocation());
                // A missing distance is shown as "0": null with unit label "km" yields "0 km".
                if (distance == null) {
                    distance = "0";
                }

                // The number and the unit label are joined by a single space.
                StringBuilder builder = StringHelpers.concat(distance, " ");
                builder.append(WhiteLabelUtils.getDistanceUnitLabel(activity));
                String distanceText = builder.toString();
                captionHolder.detailView.setText(distanceText);
                // A new listener is made on each bind so it carries the current position, and a
                // holder reused for another row gets a fresh one.
                com.google.android.material.datepicker.SiteRowClickListener clickListener = new com.google.android.material.datepicker.SiteRowClickListener(this, position, 1);
                captionHolder.itemView.setOnClickListener(clickListener);
                return;
            }
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(this.mode) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
                // Mode 0 inflates from the parent's context because inflaterOrFlag holds the
                // Boolean flag in this mode, not an inflater.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_venue, parent, false);
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                // areEqual treats a null flag as false, so rewards are enabled only when
                // Boolean.TRUE was passed.
                boolean rewardsEnabled = kotlin.jvm.internal.Intrinsics.areEqual((Boolean) this.inflaterOrFlag, Boolean.TRUE);
                return new MabViewHolder(view, this.listener, rewardsEnabled);
            }
            default: {
                // Mode 1 uses the LayoutInflater built from the constructor's context.
                View view = ((LayoutInflater) this.inflaterOrFlag).inflate(R.layout.holder_row_viewbinder, parent, false);
                // Sets spacing_small as the left and right margin, replacing whatever margins the
                // layout declared. The layout params must be of type androidx.recyclerview.widget.RecyclerView.LayoutParams for the cast to
                // succeed.
                int margin = ((Context) this.context).getResources().getDimensionPixelOffset(R.dimen.spacing_small);
                ViewGroup.MarginLayoutParams layoutParams = (androidx.recyclerview.widget.RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                view.setLayoutParams(layoutParams);
                // The three caption views are looked up once here and stored on the holder, so
                // each bind only sets text.
                CaptionViewHolder captionHolder = new CaptionViewHolder(view);
                captionHolder.titleView = view.findViewById(R.id.title);
                captionHolder.subtitleView = view.findViewById(R.id.subtitle);
                captionHolder.detailView = view.findViewById(R.id.detail);
                return captionHolder;
            }
        }
    }

    /** Shows the current entries again. */
    public final void refresh() {
        // Rebinds every row; call this after changing or replacing entries.
        notifyDataSetChanged();
    }

    /**
     * Site-list constructor: it sets mode 1 and keeps the context both for resources and as the
     * activity used when binding.
     */
    public ResourceSiteAdapter(Context context, List entries, SiteListFragment siteListFragment) {
        super();
        this.mode = 1;
        this.context = context;
        this.inflaterOrFlag = LayoutInflater.from(context);
        this.entries = entries;
        this.listener = new WeakReference<>(siteListFragment);
    }

    /**
     * "line one, city" when both parts exist and only the city when line one is missing. A missing
     * city, or a missing address, gives an empty text.
     */
    static String addressText(Site site) {
        String addressText = "";
        if (site.getAddress() != null) {
            if (site.getAddress().getAddressLineOne() != null && site.getAddress().getCity() != null) {
                addressText = site.getAddress().getAddressLineOne() + ", " + site.getAddress().getCity();
            } else if (site.getAddress().getCity() != null) {
                addressText = site.getAddress().getCity();
            }
        }
        return addressText;
    }
}
