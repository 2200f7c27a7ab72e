/*
 * Routes a click to one of many actions chosen by an integer kind, so one View.OnClickListener
 * class serves dialogs, fragments, views and helpers. Each instance pairs a target object with a
 * kind, and onClick casts the target to the type that kind expects before calling into it. A
 * target that does not match its kind fails with a ClassCastException only when the click happens.
 * Any kind not listed, such as 0, 2 or 4 to 7, falls to the default branch, which treats the
 * target as an ActionBarHelper and pops the back stack.
 */
package app.net

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.listeners.ActionMessageListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.FormFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.IssueOfferResultCallback
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyOptInCallback2
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltySchemeFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OptInResultCallback
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SearchFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailsAdapter
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewInfoFragmentListener
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment2
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.WebDialog as PopupDialog
import logging.AppLogger
import com.facebook.login.widget.ToolTipPopup as TooltipPopup
import app.form.OfferCardView
import app.form.PushNotificationDialog
import app.form.RewardView

/** Shared click listener; [kind] selects the action performed on [target]. */
class ClickDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1
            -> {
                (target as PopupDialog).cancel()
            }

            3
            -> {
                val f = target as TooltipPopup
                // The dismiss runs only while CrashShieldHandler has not flagged TooltipPopup as
                // crashing. Any throwable from dismiss goes to that handler and does not leave
                // onClick.
                if (!CrashShieldHandler.isObjectCrashing(TooltipPopup::class.java)) {
                    try {
                        f.dismiss()
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, TooltipPopup::class.java)
                    }
                }
            }

            8
            -> {
                val f = target as EmptyWalletFragment
                EmptyWalletFragment.notifyEmptyWalletGoToWelcome(f)
            }

            9
            -> {
                val f = target as FormFragment
                // The keyboard is hidden before submit is called, so it is already closing by the
                // time the form is submitted.
                f.hideKeyboard()
                f.submit()
            }

            // Kinds 10, 11 and 13 all rebind a loyalty or offer view through bindLoyaltyOrOffer.
            // Kinds 10 and 11 pass the same six fields from two different callback types, and kind
            // 13 passes the wallet presenter together with its displayable.
            10
            -> {
                (target as OptInResultCallback).fragment2.let { x ->
                    UiUtils.bindLoyaltyOrOffer(x.toolbarHelper, x.item, x.app, x.container, x.primaryHandler, x.voucherHandler)
                }
            }

            11
            -> {
                (target as IssueOfferResultCallback).fragment3.let { t ->
                    UiUtils.bindLoyaltyOrOffer(t.toolbarHelper, t.item, t.app, t.container, t.primaryHandler, t.voucherHandler)
                }
            }

            12
            -> {
                val f = target as WelcomeFragment2

                val app = f.app as WhiteLabelApplication
                // Progress is shown before the request, and the app is marked started only after the
                // search call returns.
                f.showProgress()
                // The query comes from the application's buildSearch. Results are delivered to an
                // ActionMessageListener bound to this fragment and app, which is cast to the SDK's
                // typed listener.
                app.sdk.search(ActionMessageListener(f, app) as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.SearchResultMessage>, app.buildSearch())
                app.appStarted = true
            }


            13
            -> {
                (target as LoyaltyOptInCallback2).fragment.let { x ->
                    UiUtils.bindLoyaltyOrOffer(x.walletPresenter, x.walletPresenter.displayable, x.app, x.headerContainer, x.offerClickHandler, x.stampClickHandler)
                }
            }

            14
            -> {
                val f = target as LoyaltySchemeFragment

                // A scheme that already has a matching wallet item opens its membership card.
                // Otherwise the fragment's displayable is issued.
                if (f.hasMatchingWalletItem()) {
                    f.act.navigator.showMembershipCard()
                } else {
                    f.issue(f.displayable)
                }
            }

            15
            -> {
                val f = target as SearchFragment
                // The code is read from the field before progress is shown, and a null searchField
                // throws here. The request is skipped when getSdk() returns null, and its result
                // goes to the fragment's presenter.
                val promotionCode = f.searchField!!.text.toString()
                f.showProgress()
                f.getSdk()?.postPromotionCode(f.presenter as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage>, promotionCode)
            }

            16
            -> {
                val frag = target as SiteDetailsAdapter
                // This throws if the referenced fragment has been cleared or is not attached to an
                // activity.
                frag.fragmentRef.get()!!.requireActivity().onBackPressed()
            }

            17
            -> {
                val f = target as WebViewFragment
                f.getNavigator(WebViewInfoFragmentListener::class.java)
                    .onWebViewInfoFragmentCloseButtonPressed()
            }

            18
            -> {
                val i = target as PushNotificationDialog

                val dialog = i.dialog
                // Nothing happens unless both the callback and the dialog exist. The refresh then
                // runs whether or not the dialog was still showing.
                if ((i.callback != null) && (dialog != null)) {
                    if (dialog.isShowing) i.dialog!!.dismiss()
                    i.callback!!.onRefresh()
                }
            }

            19
            -> {
                val b = target as BottomSheetBehavior<*>
                // 5 is BottomSheetBehavior.STATE_HIDDEN, so the click hides the sheet.
                b.setState(5)
            }

            20
            -> {
                val g = target as RewardView

                // A cleared reference, or a fragment with no act or navigator, makes the safe
                // calls below skip navigation. A referenced object that is not a BaseFragment
                // throws on this cast.
                val fragment =
                    g.fragmentRef.get() as BaseFragment?
                val act = fragment?.act

                act?.navigator?.onBrowseTabItemClicked(g.getActiveReward(), g.moreInfoButton, null)
            }

            21
            -> {
                val v = target as OfferCardView
                // The details are hidden and the item cleared before the card is removed; a card
                // with no parent throws at parent!!.
                val parent = v.parent as ViewGroup?
                v.detailsLayout.visibility = View.GONE
                v.displayable = null
                parent!!.removeView(v)
                // Closing a newly issued card asks for an app rating, when the fragment can still be
                // obtained.
                if (v.firstTimeIssue) {
                    // The fragment is looked up only for a first-time issue, and the rating
                    // request is dropped if the reference has been cleared.
                    val fragment = v.fragmentRef.get() as BaseFragment?
                    if (fragment != null) {
                        UiUtils.requestAppRating(fragment.act, fragment.app)
                    }
                }
            }

            22
            -> {
                val frag = (target as WhiteLabelMainActivity)

                frag.navigator.showNotLoggedInDialog()
            }

            else
            -> {
                // Default branch: this pops the host activity's fragment back stack. A cleared
                // activity reference does nothing, and any exception from the lookup or the pop is
                // logged and not rethrown.
                val h = target as ActionBarHelper
                try {
                    val activity = h.activityRef.get() as AppCompatActivity?
                    if (activity != null) {
                        activity.supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    AppLogger.instance.log(e, "Failed to pop back stack in action bar helper")
                }
            }
        }
    }
}
