/*
 * Feeds a RecyclerView from a list of Displayable items and uses one of two kinds of holder. When
 * useOfferLayout is set, holders come from OfferCardHelper and are bound through its bindOffer.
 * Otherwise an ItemViewHolder is built, and loyalty-scheme items get a title, a stamp-progress
 * line, an expiry line, a progress image, and a lock overlay that depends on whether the SDK has a
 * consumer. Both the fragment and the parent are held through weak references, so binding does
 * less, without failing, once the fragment is gone.
 */
package app.form;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DelegatingClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.MabLock;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferCardHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.CardViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardProgress;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class LoyaltyListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * The fragment used to bind offers, also handed to each ItemViewHolder. Binding steps that
     * need it are skipped when it has been collected.
     */
    public final WeakReference fragmentRef;
    public final WeakReference parentRef;
    /**
     * Chooses the holder kind for every row; the viewType argument of onCreateViewHolder is not
     * consulted.
     */
    public final boolean useOfferLayout;
    public final boolean holderFlag;

    /**
     * Public and mutable. Every entry must be a Displayable, because it is cast to that type at
     * bind time.
     */
    public List items = new ArrayList();

    public LoyaltyListAdapter(WeakReference fragmentRef, WeakReference parentRef, boolean useOfferLayout, boolean holderFlag) {
        Intrinsics.checkNotNullParameter(fragmentRef, "fragmentRef");
        this.fragmentRef = fragmentRef;
        this.parentRef = parentRef;
        this.useOfferLayout = useOfferLayout;
        this.holderFlag = holderFlag;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int i6) {
        ItemViewHolder itemViewHolder;
        // A holder is checked separately for ItemViewHolder and for CardViewHolder, and each
        // matching block runs.
        if (viewHolder instanceof ItemViewHolder) {
            itemViewHolder = (ItemViewHolder) viewHolder;
        } else {
            itemViewHolder = null;
        }
        if (itemViewHolder != null) {
            Displayable displayable = (Displayable) this.items.get(i6);
            Intrinsics.checkNotNullParameter(displayable, "displayable");
            itemViewHolder.titleView.setText(displayable.getName());
            WeakReference weakReference = itemViewHolder.fragmentRef;
            BaseFragment baseFragment = (BaseFragment) weakReference.get();
            // Items that are not loyalty schemes only get their title set in an ItemViewHolder.
            if (displayable.isLoyaltyScheme()) {
                Object obj = displayable.item;
                if (obj == null) {
                    obj = null;
                }
                LoyaltyScheme loyaltyScheme = (LoyaltyScheme) obj;
                if (loyaltyScheme != null) {
                    String url = WhiteLabelUtils.addImageWidthParam(loyaltyScheme.getStampImageUrl(), 1.0);
                    // The progress supplies the current stamps and the tier total. For example, 3
                    // of 10 is passed as the two format arguments (3, 10) to both progress strings
                    // and to the image URL.
                    RewardProgress rewardProgressCreate = RewardProgress.create(loyaltyScheme);
                    int tierPointValue = rewardProgressCreate.tierPointValue;
                    int stampValue = rewardProgressCreate.currentPoints;
                    BaseFragment baseFragment2 = (BaseFragment) weakReference.get();
                    Context context = baseFragment2 != null ? baseFragment2.getContext() : null;
                    // Context is null when the fragment is gone. Then the subtitle and expiry line
                    // are left untouched, but the image, lock and description steps still run.
                    if (context != null) {
                        String str = context.getResources().getString(2131952067);
                        Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                        String strFormat = String.format(str, Arrays.copyOf(new Object[]{Integer.valueOf(stampValue), Integer.valueOf(tierPointValue)}, 2));
                        TextView textView = itemViewHolder.subtitleView;
                        textView.setText(strFormat);
                        // A voucher expiry, when present, replaces the scheme's own expiry date.
                        Date expiryDate = loyaltyScheme.getExpiryDate();
                        Date voucherExpiry = loyaltyScheme.getVoucherExpiry();
                        if (voucherExpiry != null) {
                            expiryDate = voucherExpiry;
                        }
                        TextView textView2 = itemViewHolder.detailView;
                        // The detail line is hidden (GONE) unless there is a date and a live
                        // fragment to get the application from for formatting.
                        if (expiryDate == null || baseFragment == null) {
                            textView2.setVisibility(8);
                        } else {
                            textView2.setVisibility(0);
                            String str2 = context.getResources().getString(2131952069);
                            Intrinsics.checkNotNullExpressionValue(str2, "getString(...)");
                            textView2.setText(String.format(str2, Arrays.copyOf(new Object[]{CollectedCardView.formatExpiry(baseFragment.getApp(), expiryDate)}, 1)));
                        }
                    }
                    // The stamp progress is appended to the image URL, and the image is loaded
                    // only when that URL and the fragment both exist.
                    String strAppendSegmentParams = WhiteLabelUtils.appendSegmentParams(url, stampValue, tierPointValue);
                    ThemedImageView themedImageView = itemViewHolder.thumbnail;
                    if (strAppendSegmentParams != null && baseFragment != null) {
                        WhiteLabelApplication app = baseFragment.getApp();
                        WhiteLabelUtils.loadResizedImageInFragment(baseFragment, WhiteLabelUtils.createImageUrl(app != null ? app.getUserAgent() : null, strAppendSegmentParams), themedImageView.getWidth(), themedImageView.getHeight(), themedImageView);
                    }
                    // Taps on the thumbnail are routed back to the fragment with this holder and
                    // item, under delegate code 4.
                    themedImageView.setOnClickListener(new DelegatingClickListener(baseFragment, itemViewHolder, displayable, 4));
                    Activity activity = baseFragment != null ? baseFragment.getAct() : null;
                    Application application = activity != null ? activity.getApplication() : null;
                    WhiteLabelApplication whiteLabelApplicationAsType = application instanceof WhiteLabelApplication ? (WhiteLabelApplication) application : null;
                    View view = itemViewHolder.itemView;
                    // The image is dimmed to 0.2 and the lock shown only when the application is
                    // known and has no consumer. If the application cannot be found, the image
                    // stays at full opacity without the lock.
                    if (whiteLabelApplicationAsType != null && whiteLabelApplicationAsType.sdk.getConsumer() == null) {
                        themedImageView.setAlpha(0.2f);
                        ((MabLock) view.findViewById(2131362720)).setVisibility(0);
                    } else {
                        themedImageView.setAlpha(1.0f);
                        ((MabLock) view.findViewById(2131362720)).setVisibility(8);
                    }
                    // This test treats a missing application like a missing consumer, so in that
                    // case the container is hidden even though the image was left undimmed above.
                    if ((whiteLabelApplicationAsType != null ? whiteLabelApplicationAsType.sdk.getConsumer() : null) == null) {
                        itemViewHolder.container.setVisibility(8);
                    } else {
                        itemViewHolder.container.setVisibility(0);
                    }
                    // The accessibility description joins the item name and the formatted
                    // progress, for example "name 3/10" style text.
                    String str3 = view.getContext().getResources().getString(2131952068);
                    Intrinsics.checkNotNullExpressionValue(str3, "getString(...)");
                    String strFormat2 = String.format(str3, Arrays.copyOf(new Object[]{Integer.valueOf(stampValue), Integer.valueOf(tierPointValue)}, 2));
                    String name = displayable.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    itemViewHolder.itemHelper.getClass();
                    themedImageView.setContentDescription(name + " " + strFormat2);
                }
            }
        }
        // Runs for every holder, after any ItemViewHolder binding. Holders of neither type get
        // nothing.
        CardViewHolder cardViewHolder = null;
        if (viewHolder instanceof CardViewHolder) {
            cardViewHolder = (CardViewHolder) viewHolder;
        }
        BaseFragment baseFragment3 = (BaseFragment) this.fragmentRef.get();
        // Offers are not bound once the fragment has been collected, because bindOffer needs its
        // application.
        if (cardViewHolder == null || baseFragment3 == null) {
            return;
        }
        OfferCardHelper.bindOffer(cardViewHolder, (Displayable) this.items.get(i6), baseFragment3, baseFragment3.getApp());
    }


    @Override
    public final ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i6) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        // Offer holders are built by OfferCardHelper; otherwise the item layout is inflated,
        // unattached, into an ItemViewHolder.
        if (this.useOfferLayout) {
            return OfferCardHelper.createOfferViewHolder(LayoutInflater.from(recyclerView.getContext()), (RecyclerView) recyclerView);
        }
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(2131558554, recyclerView, false);
        Intrinsics.checkNotNull(inflate);
        return new ItemViewHolder(inflate, this.fragmentRef, this.parentRef, this.holderFlag);
    }
}
