/*
 * Fills a description card from a Displayable. The name is always set. The description is read
 * from the concrete model type that the displayable reports. The card's second text view is then
 * hidden or shown with that description. The returned binder pairs the holder with the displayable
 * it was given.
 */
package cards;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ItemViewHolder;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;

/**
 * Binds a displayable's name and description into a description card made by
 * holders.ViewHolderFactory. A blank description hides its view; a null displayable leaves the
 * card as it was.
 */
public final class RewardCardBinder {
    public final ItemViewHolder holder;
    public final Displayable displayable;

    public RewardCardBinder(ItemViewHolder holder, Displayable displayable) {
        this.holder = holder;
        this.displayable = displayable;
    }

    /**
     * The description comes from the first check that matches: site, then offer, then loyalty
     * scheme. If none of them matches, description stays null. A null displayable skips all
     * binding, but a binder is still returned.
     */
    public static RewardCardBinder bindRewardCard(ItemViewHolder holder, Displayable displayable, BaseFragment fragment) {
        if (displayable != null) {
            holder.textView.setText(displayable.getName());
            String description = null;
            if (displayable.isSite()) {
                description = ((Site) displayable.item).getDescription();
            } else if (displayable.isOffer()) {
                description = ((Offer) displayable.item).getDescription();
            } else if (displayable.isLoyaltyScheme()) {
                description = ((LoyaltyScheme) displayable.item).getDescription();
            }
            // Hiding with GONE rather than INVISIBLE takes the empty line out of the card's
            // layout.
            if (AppUtils.isStringBlank(description)) {
                holder.secondTextView.setVisibility(View.GONE);
            } else {
                // Visibility is set again on this branch because a view that an earlier blank
                // description hid stays hidden if the same holder is bound again.
                holder.secondTextView.setVisibility(View.VISIBLE);
                holder.secondTextView.setText(description);
            }
        }
        // The binder is built after binding and keeps the same holder and displayable, null
        // included.
        return new RewardCardBinder(holder, displayable);
    }
}
