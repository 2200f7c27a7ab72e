/*
 * Holds one grid cell for ResourceGroupView's adapter. The constructor finds the icon, title and
 * chevron views once, keeps the fragment reference and the pay flag, and builds an
 * AccessibilityHelper. getOnTouchListener then produces the tap handler for a given resource.
 */
package app.form;

import android.content.Context;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import actions.ItemClickAction;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import touch.TouchFeedbackListener;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ResourceViewHolder extends ViewHolder {
    public final ThemedImageView iconView;
    public final ThemedTextView titleView;
    public final ThemedImageView chevronView;
    public final AccessibilityHelper imageHelper;
    public final WeakReference fragmentRef;
    public final boolean payEnabled;

    public ResourceViewHolder(View view, WeakReference fragmentRef, boolean payEnabled) {
        super(view);
        Intrinsics.checkNotNullParameter(fragmentRef, "fragmentRef");
        this.fragmentRef = fragmentRef;
        this.payEnabled = payEnabled;
        View icon = view.findViewById(2131362372);
        // Each lookup throws a NullPointerException if the layout lacks the view, so a wrong
        // layout fails when the holder is created, not at bind time; the three ids are the same
        // ones the pay button lookups use.
        Intrinsics.checkNotNullExpressionValue(icon, "findViewById(...)");
        this.iconView = (ThemedImageView)icon;
        View title = view.findViewById(2131362373);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (ThemedTextView)title;
        View chevron = view.findViewById(2131362369);
        Intrinsics.checkNotNullExpressionValue(chevron, "findViewById(...)");
        this.chevronView = (ThemedImageView)chevron;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        this.imageHelper = new AccessibilityHelper(context);
    }

    /** Opens the row's item when it is tapped. */
    public final View.OnTouchListener getOnTouchListener(MabResource resource) {
        // Each call makes a new listener that captures the resource passed in. A recycled holder
        // therefore needs a fresh listener on every bind, or taps would still reach the previous
        // item.
        return new TouchFeedbackListener(new ItemClickAction(4, this, resource), 3);
    }
}
