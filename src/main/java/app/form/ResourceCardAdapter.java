/*
 * Shows a list of MabResource cards in a RecyclerView. Each holder is an AppViewHolder built with
 * the application and the rounded flag. Binding sets card rounding, installs a touch-feedback
 * listener that wraps an ItemClickAction for the item, loads the image by URL and applies an
 * accessibility description. Recycling removes the touch listener again.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.MabHomeItemCardView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

import java.util.ArrayList;
import java.util.List;

import actions.ItemClickAction;
import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.load.model.GlideUrl;
import touch.TouchFeedbackListener;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ResourceCardAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Read by position at bind time, so each entry must be a MabResource.
     */
    public final List resources;
    public final boolean rounded;
    public final WhiteLabelApplication application;

    public ResourceCardAdapter(ArrayList resources, boolean rounded, WhiteLabelApplication whiteLabelApplication) {
        this.resources = resources;
        this.rounded = rounded;
        this.application = whiteLabelApplication;
    }

    /**
     * Clears the touch listener so a recycled view keeps no action bound to its previous item
     * until it is bound again.
     */
    @Override
    public final void onViewRecycled(ViewHolder viewHolder) {
        ((AppViewHolder) viewHolder).root.setOnTouchListener(null);
    }

    @Override
    public final int getItemCount() {
        return this.resources.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int i6) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        MabResource mabResource = (MabResource) this.resources.get(i6);
        Intrinsics.checkNotNullParameter(mabResource, "item");
        View view = appViewHolder.root;
        MabHomeItemCardView mabHomeItemCardView = (MabHomeItemCardView) view.findViewById(2131362038);
        mabHomeItemCardView.setRound(appViewHolder.showPay);
        ThemedImageView themedImageView = (ThemedImageView) view.findViewById(2131362039);
        // Clears any transition name the reused view may still carry.
        view.setTransitionName(null);
        ItemClickAction itemClickAction = new ItemClickAction(3, appViewHolder, mabResource);
        // Touch handling wraps the click action for this holder and resource, so feedback and the
        // click come from the same listener.
        view.setOnTouchListener(new TouchFeedbackListener(itemClickAction, 3));
        String imageUrl = WhiteLabelUtils.addImageWidthParam(mabResource.getImageUrl(), 0.0);
        // A null URL skips image loading entirely.
        if (imageUrl != null) {
            WhiteLabelUtils.loadImageByUrl(view.getContext(), new GlideUrl(imageUrl), themedImageView);
        }
        appViewHolder.imageHelper.getClass();
        AccessibilityHelper.applyContentDescription(view, mabResource);
    }

    @Override
    public final ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i6) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(2131558547, recyclerView, false);
        Intrinsics.checkNotNull(inflate);
        return new AppViewHolder(inflate, this.application, this.rounded);
    }
}
