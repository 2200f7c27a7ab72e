/*
 * Runs one of six click behaviours, chosen by action, on three untyped objects that onClick casts
 * to the types that behaviour expects. The behaviours open a hero image after checking the
 * consumer's SMS or email verification, pass a picked row to a list dialog's listener, expand
 * loyalty terms once, forward an offer-detail resource tap, open an offer or stamp or show a
 * not-logged-in dialog, or copy a card's code to the clipboard. All four fields are set once in
 * the constructor. The caller must pair each action with the matching objects, because nothing is
 * checked until the click.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.collections.CollectionsKt;
import flow.MainNavigationController;
import flow.MainNavigator;
import app.form.ItemViewHolder;
import app.form.OfferCardView;
import logging.AppLogger;
import whitelabel.push.PushMessageDispatcher;
import app.rewards.ObjectHolder;
import analytics.LogoutType;
import kotlin.jvm.internal.Intrinsics;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DetailViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;

/**
 * Click listener shared by several views; the action selects which behaviour runs.
 */
public final class DelegatingClickListener implements View.OnClickListener {
    /**
     * The runtime types of owner, payload and holder depend on action. A mismatch throws
     * ClassCastException on click. 0: HeroImageGridAdapter, HeroImage, HeroViewHolder. 1:
     * RowAdapter, ItemViewHolder, ListSelectionDialogFragment. 2: DetailAdapter,
     * LoyaltyDetailFragment, DetailViewHolder. 3: OfferDetailFragment, Offer, Displayable. 4:
     * BaseFragment, ItemViewHolder, Displayable. Any other value: OfferCardView, BaseFragment,
     * Displayable.
     */
    public final int action;
    /**
     * Cast in onClick to the first type listed for the action; only action 4 accepts null here and
     * checks for it before use.
     */
    public final Object owner;
    public final Object payload;
    public final Object holder;

    /**
     * The argument order is owner, payload, holder, then action, although action is stored first.
     */
    public DelegatingClickListener(Object owner, Object payload, Object holder, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Set only on the compact path of action 4, and only when the host is a HomeFragment.
        HomeFragment homeFragment = null;
        switch (this.action) {
            case 0:
                HeroImageGridAdapter heroAdapter = (HeroImageGridAdapter) this.owner;
                HeroImage hero = (HeroImage) this.payload;
                HeroViewHolder heroHolder = (HeroViewHolder) this.holder;
                // Each of the three objects is checked before any work, so a null makes the click
                // fail at once rather than partway through.
                Intrinsics.checkNotNullParameter(heroAdapter, "this$0");
                Intrinsics.checkNotNullParameter(hero, "$hero");
                Intrinsics.checkNotNullParameter(heroHolder, "$holder");
                // The adapter holds its fragment weakly, so once the fragment is gone the click
                // does nothing.
                final BaseGridFragment frag = (BaseGridFragment) heroAdapter.fragmentRef.get();
                if (frag != null) {
                    Consumer heroConsumer = frag.getApp().sdk.getConsumer();
                    HeroImage.HeroVerificationMethod mHeroVerificationMethod = hero.getVerificationMethod();
                    HeroImage.HeroVerificationMethod heroVerificationMethod = HeroImage.HeroVerificationMethod.SMS;
                    final PushMessageDispatcher clickListener = frag.clickListener;
                    // The hero needs SMS verification and there is no consumer or the consumer is
                    // not SMS-verified, so the contact update dialog is shown instead of the hero;
                    // its first argument is false here and true in the email branch.
                    if (mHeroVerificationMethod == heroVerificationMethod && (heroConsumer == null || !heroConsumer.getSmsVerified())) {
                        UiUtils.showContactUpdateDialog(false, frag.getNavigator(MainNavigator.class), frag.getApp(), frag, frag.getSdk(), clickListener);
                        return;
                    } else if (hero.getVerificationMethod() == HeroImage.HeroVerificationMethod.EMAIL && (heroConsumer == null || !heroConsumer.getEmailVerified())) {
                        UiUtils.showContactUpdateDialog(true, frag.getNavigator(MainNavigator.class), frag.getApp(), frag, frag.getSdk(), clickListener);
                        return;
                    } else {
                        // Reached only when neither verification check blocks; the holder's view
                        // goes to the handler along with the hero.
                        frag.getNavigator(HeroClickHandler.class).onHeroClicked(hero, heroHolder.view);
                        return;
                    }
                }
                return;
            case 1:
                RowAdapter rowAdapter = (RowAdapter) this.owner;
                androidx.recyclerview.widget.RecyclerView.ViewHolder rowHolder = (androidx.recyclerview.widget.RecyclerView.ViewHolder) this.payload;
                ListSelectionDialogFragment dialog = (ListSelectionDialogFragment) this.holder;
                Intrinsics.checkNotNullParameter(rowAdapter, "this$0");
                Intrinsics.checkNotNullParameter(rowHolder, "$holder");
                Intrinsics.checkNotNullParameter(dialog, "this$1");
                // getOrNull returns null for an out-of-range position, such as -1 while the item
                // is being rebound, so stale clicks select nothing.
                ListItem listItem = (ListItem) CollectionsKt.getOrNull(rowAdapter.rows, rowHolder.getBindingAdapterPosition());
                if (listItem != null) {
                    ItemPickerListener itemPickerListener = dialog.listener;
                    // With no listener on the dialog, the selection is dropped.
                    if (itemPickerListener != null) {
                        itemPickerListener.onItemSelected(dialog, listItem);
                    }
                }
                return;
            case 2:
                final DetailAdapter detailAdapter = (DetailAdapter) this.owner;
                final LoyaltyDetailFragment fragment = (LoyaltyDetailFragment) this.payload;
                final DetailViewHolder holder = (DetailViewHolder) this.holder;

                // Expand the terms and conditions once.
                if (!fragment.refreshPending) {
                    final DetailViewHolder itemHolder = holder;
                    // Integer.MAX_VALUE lifts the line limit so the full terms text can show.
                    itemHolder.termsView.setMaxLines(Integer.MAX_VALUE);
                    final Object scheme = fragment.displayable.item;

                    // The fragment's displayable item must be a LoyaltyScheme, or this cast
                    // throws.
                    holder.termsView.setText(((LoyaltyScheme) scheme).getTermsAndConditions().getDetails());
                    // The flag is set before the refresh, so a second click skips this block
                    // entirely.
                    fragment.refreshPending = true;
                    fragment.getView().findViewById(R.id.website_button).setVisibility(View.GONE);
                    fragment.refreshSections();
                    View rootView = fragment.getView();
                    if (rootView != null) {
                        final View view2 = rootView.findViewById(R.id.footer);

                        if (view2 != null) {
                            ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                            // The footer is widened to the full parent width once the website
                            // button is gone.
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            view2.setLayoutParams(layoutParams);
                        }
                    }

                    // Clearing the listener makes later taps on this row do nothing at all.
                    holder.itemView.setOnClickListener(null);
                }
                return;
            case 3:
                OfferDetailFragment offerDetailFragment = (OfferDetailFragment) this.owner;
                Offer offer = (Offer) this.payload;
                Displayable displayable = (Displayable) this.holder;

                AppLogger.instance.debug("OnClick!");
                // Hands the offer and the tapped displayable to whatever OfferDetailListener the
                // fragment's navigator resolves.
                offerDetailFragment.getNavigator(OfferDetailListener.class).onOfferDetailPodifiResourceDisplayableClicked(offer, displayable);
                return;
            case 4:
                final BaseFragment hostFragment = (BaseFragment) this.owner;
                final ItemViewHolder itemViewHolder = (ItemViewHolder) this.payload;
                Displayable itemDisplayable = (Displayable) this.holder;
                // The host fragment is not checked here because a null host is handled below as
                // not signed in.
                Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(itemDisplayable, "$displayable");
                WhiteLabelApplication app;
                Consumer consumer;

                // The consumer counts as absent when there is no host, no app, or no signed-in
                // consumer.
                if (hostFragment != null && (app = hostFragment.getApp()) != null) {
                    consumer = app.sdk.getConsumer();
                } else {
                    consumer = null;
                }

                if (consumer == null) {
                    if (hostFragment != null) {
                        final WhiteLabelMainActivity act = hostFragment.getAct();
                        if (act != null) {
                            final MainNavigator navigator = act.navigator;
                            if (navigator != null) {
                                // Shown only when an activity and its navigator both exist;
                                // otherwise a signed-out tap does nothing.
                                navigator.showNotLoggedInDialog(R.string.offer_details_not_logged_in);
                            }
                        }
                    }
                } else {
                    // Compact items re-read the consumer; when one exists the click always returns
                    // here, so on a host that is not a HomeFragment nothing opens.
                    if (itemViewHolder.compact) {
                        WhiteLabelApplication currentApp = hostFragment.getApp();
                        Consumer currentConsumer = currentApp != null ? currentApp.sdk.getConsumer() : null;

                        if (currentConsumer != null) {
                            if (hostFragment instanceof HomeFragment) {
                                homeFragment = (HomeFragment) hostFragment;
                            }

                            if (homeFragment != null) {
                                homeFragment.onItemSelected(itemDisplayable);
                            }

                            return;
                        }
                    }

                    // Non-compact items reach this point, as do compact ones whose consumer
                    // re-read came back null. The flag uses exact class equality, so a
                    // HomeFragment subclass passes false here even though the instanceof check
                    // above accepts it.
                    final WhiteLabelMainActivity act = hostFragment.getAct();
                    if (act != null) {
                        final MainNavigationController controller = act.navigator;
                        if (controller != null) {
                            // The flag is true only when the host's class equals HomeFragment.
                            controller.openOfferOrStamp(itemDisplayable, Intrinsics.areEqual(hostFragment.getClass(), HomeFragment.class));
                        }
                    }
                }
                return;
            default:
                OfferCardView cardView = (OfferCardView) this.owner;
                BaseFragment ownerFragment = (BaseFragment) this.payload;
                Displayable wallet = (Displayable) this.holder;
                // The context comes from the card's action button; when it is null, nothing is
                // copied, shown or logged.
                Context context = cardView.actionButton.getContext();

                if (context != null) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The code text serves as both the clip label and its content.
                    ClipData clipboardData = ClipData.newPlainText(cardView.codeText.getText(), cardView.codeText.getText());

                    clipboard.setPrimaryClip(clipboardData);

                    // The toast and the COPY_CODE analytics event, suffixed with the displayable's
                    // name, need an owning fragment; the copy itself happens regardless.
                    if (ownerFragment != null) {
                        final String loyaltyMessage = AppUtils.getThemeString(context, R.string.offer_details_copy_code_loyalty);
                        UiUtils.showToast(ownerFragment.getApp(), loyaltyMessage, false);
                        ownerFragment.getApp().offerCardHelper.logActionWithSuffix(LogoutType.COPY_CODE, wallet.getName());
                    }
                }
                return;
        }
    }
}
