/*
 * Builds a titled block that shows a group's child resources in a two-column grid, plus a separate
 * themed pay button when a child has the PAY type. The constructor splits the children, sorts the
 * grid items by order, creates the MabResourceAdapter and inflates the layout, then calls
 * setUpViews. setUpViews wires the RecyclerView with its LastRowSpanLookup and
 * SpacingItemDecoration, and colours the title and the button from the theme palette. The span
 * lookup reads items back through getAdapter, while the spacing decoration takes the item count
 * only once, at setup.
 */
package app.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.SwitchLambda;
import app.startup.AgentBootstrap;

import com.vallera.podifi.android.client.whitelabel.lib.model.GetStartedItemType;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceGroupView extends RelativeLayout {
    public final WeakReference fragmentRef;
    public final boolean hasPay;
    /**
     * Non-PAY children sorted by ascending getOrder; shared with the adapter and read by
     * LastRowSpanLookup.
     */
    public final List items;
    /**
     * First PAY child in source order, or null when there is none; null hides the pay area in
     * setUpViews.
     */
    public final MabResource payResource;
    public final MabResourceAdapter adapter;
    public final String title;
    /**
     * Stored only by setUpViews through setRecyclerView.
     */
    public RecyclerView recyclerView;

    public ResourceGroupView(Context context, WeakReference fragmentRef, boolean hasPay, MabResource resource) {
        super(context);
        Intrinsics.checkNotNullParameter(fragmentRef, "fragmentRef");
        this.fragmentRef = fragmentRef;
        this.hasPay = hasPay;
        this.title = resource.getComponentTitle();
        // The child list is walked twice below, once per partition, so it has to be re-iterable.
        Iterable iterable = (Iterable)resource.getChildResourceList();
        // Pay items are left out of the grid and shown as a separate button.
        ArrayList collection = new ArrayList();
        for (Object object : iterable) {
            MabResource mabResource = (MabResource)object;
            // A child whose item type is null is kept in the grid.
            if (mabResource.getGetStartedItemType() != null && mabResource.getGetStartedItemType() == GetStartedItemType.PAY)
                continue;
            collection.add(object);
        }
        // Children with orders 3, 1, 2 come out as 1, 2, 3; equal orders keep their source order
        // because the sort is stable.
        this.items = CollectionsKt.sortedWith(collection, (java.util.Comparator<MabResource>) (first, second) -> Integer.compare(first.getOrder(), second.getOrder()));
        MabResource mabResource1 = null;
        collection = new ArrayList();
        for (Object object : iterable) {
            MabResource mabResource = (MabResource)object;
            if (mabResource.getGetStartedItemType() != null && mabResource.getGetStartedItemType() == GetStartedItemType.PAY)
                collection.add(object);
        }
        // Only the first PAY child is used; later PAY children appear neither in the grid nor as a
        // button.
        MabResource payItem = mabResource1;
        if (!collection.isEmpty())
            payItem = (MabResource)CollectionsKt.first(collection);
        this.payResource = payItem;
        // The adapter has to exist before setUpViews runs, because that method attaches it to the
        // grid.
        this.adapter = new MabResourceAdapter(this.items, this.fragmentRef, this.hasPay);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without attaching, so it can be added explicitly and then handed to setUpViews.
        View view = layoutInflater.inflate(2131558544, this, false);
        addView(view);
        Intrinsics.checkNotNull(view);
        setUpViews(view);
    }

    public final MabResourceAdapter getAdapter() {
        return this.adapter;
    }

    public final WeakReference<BaseFragment> getFragmentRef() {
        return this.fragmentRef;
    }

    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView;
        RecyclerView recyclerView1 = this.recyclerView;
        if (recyclerView1 != null) {
            recyclerView = recyclerView1;
        } else {
            // Throws UninitializedPropertyAccessException if read before setUpViews has stored the
            // grid; the null assignment after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            recyclerView = null;
        }
        return recyclerView;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "<set-?>");
        this.recyclerView = recyclerView;
    }

    public final void setUpViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View gridView = view.findViewById(2131362371);
        RecyclerView recyclerView = (RecyclerView)gridView;
        getContext();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // The lookup lets a lone last item take both columns.
        gridLayoutManager.setSpanSizeLookup(new LastRowSpanLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(this.adapter);
        // The decoration gets the item count now; its last index does not follow later changes to
        // items.
        recyclerView.addItemDecoration(new SpacingItemDecoration(recyclerView.getContext(), this.items.size()));
        Intrinsics.checkNotNullExpressionValue(gridView, "apply(...)");
        setRecyclerView(recyclerView);
        TextView textView = (TextView)view.findViewById(2131362375);
        String str = this.title;
        // A null title leaves the layout's own text in place.
        if (str != null)
            textView.setText((CharSequence)str);
        Context context2 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        ThemeColorPalette themeColorPalette = AgentBootstrap.getThemeHolder(context2);
        ThemeAttr themeColor = ThemeAttr.titleText;
        textView.setTextColor(themeColorPalette.getColor(themeColor));
        // The pay section is built only when a PAY child was found; otherwise its label and
        // container are set to GONE below.
        if (this.payResource != null) {
            RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(2131362370);
            Context context1 = getContext();
            Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
            ThemeColorPalette themeColorPalette1 = AgentBootstrap.getThemeHolder(context1);
            ThemeAttr themeColor1 = ThemeAttr.payButton;
            // j is the button background colour and k is the colour for its text and both icons.
            int j = themeColorPalette1.getColor(themeColor1);
            Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), 2131231010);
            Context context3 = getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
            ThemeColorPalette themeColorPalette2 = AgentBootstrap.getThemeHolder(context3);
            ThemeAttr themeColor2 = ThemeAttr.payButtonText;
            int k = themeColorPalette2.getColor(themeColor2);
            // Because a root is passed, inflate attaches the pay layout to the container and
            // returns the container itself, so the lookups, background and touch listener below
            // act on that container.
            View payButton = LayoutInflater.from(getContext()).inflate(2131558545, relativeLayout);
            ThemedImageView themedImageView1 = (ThemedImageView)payButton.findViewById(2131362372);
            ThemedTextView themedTextView = (ThemedTextView)payButton.findViewById(2131362373);
            ThemedImageView themedImageView2 = (ThemedImageView)payButton.findViewById(2131362369);
            themedTextView.setTextColor(k);
            themedTextView.setText((CharSequence)AppUtils.getThemeString(getContext(), 2131952029));
            TextView textView1 = (TextView)view.findViewById(2131362374);
            Context context4 = getContext();
            Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
            // The label for the pay section uses the same titleText colour as the group title.
            textView1.setTextColor(AgentBootstrap.getThemeHolder(context4).getColor(themeColor));
            // If the drawable cannot be loaded, the icon stays unset and untinted.
            if (drawable != null) {
                themedImageView1.setImageDrawable(drawable);
                themedImageView1.setColorFilter(k);
            }
            themedImageView2.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), 2131230977));
            themedImageView2.setColorFilter(k);
            payButton.setBackgroundColor(j);
            // When hasPay is set, the plain background colour is replaced by a drawable tinted
            // with that same colour. If the drawable cannot be loaded, setBackground receives null
            // and the colour set above is removed.
            if (this.hasPay) {
                Context context5 = getContext();
                Drawable drawable1 = androidx.core.content.ContextCompat.getDrawable(context5, 2131230988);
                if (drawable1 != null) {
                    WhiteLabelUtils.tintDrawable(drawable1, j);
                }
                payButton.setBackground(drawable1);
            }
            // Touches on the pay area go to a TouchFeedbackListener that wraps a SwitchLambda
            // bound to this view.
            SwitchLambda switchLambda = new SwitchLambda(this, 9);
            payButton.setOnTouchListener(new touch.TouchFeedbackListener(switchLambda, 3));
        } else {
            ((TextView)view.findViewById(2131362374)).setVisibility(8);
            ((RelativeLayout)view.findViewById(2131362370)).setVisibility(8);
        }
    }
}
