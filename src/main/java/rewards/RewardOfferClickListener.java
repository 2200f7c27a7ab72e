package rewards;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BasePagingFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ResourceListAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;

/**
 * Action button of a reward offer's card: opens the reward offer as a tap on its card does, with
 * the card's root view as the shared view.
 */
public final class RewardOfferClickListener implements View.OnClickListener {
    public final ResourceListAdapter adapter;
    public final BasePagingFragment fragment;
    public final Displayable displayable;
    public final View cardView;

    public RewardOfferClickListener(ResourceListAdapter adapter, BasePagingFragment fragment, Displayable displayable, View cardView) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.displayable = displayable;
        this.cardView = cardView;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onItemClick(this.displayable, this.cardView);
    }
}
