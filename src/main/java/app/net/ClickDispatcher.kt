package app.net

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.facebook.appevents.AppEventsLogger
import auth.AuthDialog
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
import dialogs.PopupDialog
import logging.AppLogger
import textfield.ClearTextIconDelegate
import textfield.DropdownIconDelegate
import textfield.PasswordToggleIconDelegate
import tooltip.TooltipPopup
import app.form.OfferCardView
import app.form.PushNotificationDialog
import app.form.RewardView

/** Shared click listener; [kind] selects the action performed on [target]. */
class ClickDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    /**
     * kind picks the branch, and target must have that branch's type or the cast throws
     * ClassCastException. Any kind not listed treats target as an ActionBarHelper.
     */
    override fun onClick(v: View) {
        when (kind) {
            0
            -> {
                val button = target as TrackedButtonBase
                // The class-wide check guards the whole branch. The per-button check guards only
                // event logging, so the listeners still run when logging is skipped, and a logging
                // failure is reported against the button without stopping them.
                if (!CrashShieldHandler.isObjectCrashing(TrackedButtonBase::class.java)) {
                    try {
                        val context = button.context
                        if (!CrashShieldHandler.isObjectCrashing(button)) {
                            try {
                                val logger = AppEventsLogger.newLogger(context, null as String?)
                                val eventName = button.tapEventName
                                if (com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) {
                                    logger.logEvent(eventName, null)
                                }
                            } catch (e: Throwable) {
                                CrashShieldHandler.handleThrowable(e, button)
                            }
                        }
                        // The internal listener takes precedence; the external one runs only when
                        // no internal listener is set.
                        val internalListener = button.internalClickListener
                        if (internalListener != null) {
                            internalListener.onClick(v)
                        } else {
                            button.externalClickListener?.onClick(v)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, TrackedButtonBase::class.java)
                    }
                }
            }

            1
            -> {
                (target as PopupDialog).cancel()
            }

            2
            -> {
                (target as AuthDialog).onCancelPressed()
            }

            3
            -> {
                val f = target as TooltipPopup
                if (!CrashShieldHandler.isObjectCrashing(TooltipPopup::class.java)) {
                    try {
                        f.dismiss()
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, TooltipPopup::class.java)
                    }
                }
            }

            4
            -> {
                (target as com.google.android.material.datepicker.l_2).w()
                throw NullPointerException()
            }

            5
            -> {
                val t = target as ClearTextIconDelegate
                // Does nothing when no edit text is attached; the icon state is refreshed only
                // after clearing.
                t.editText?.let {
                    it.text?.clear()
                    t.refreshIconState()
                }
            }

            6
            -> {
                (target as DropdownIconDelegate).onIconClicked()
            }

            7
            -> {
                val u = target as PasswordToggleIconDelegate
                u.editText?.let { editText ->
                    val st = editText.selectionEnd
                    // A masked field is shown as plain text (null method); any other method is
                    // replaced by password masking.
                    if ((u.editText != null) &&
                        (u.editText?.transformationMethod is PasswordTransformationMethod)
                    ) {
                        u.editText!!.transformationMethod = null
                    } else {
                        u.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (st >= 0) {
                        u.editText!!.setSelection(st)
                    }
                    u.refreshIconState()
                }
            }

            8
            -> {
                val f = target as EmptyWalletFragment
                EmptyWalletFragment.notifyEmptyWalletGoToWelcome(f)
            }

            9
            -> {
                // The keyboard is hidden before the form is submitted.
                val f = target as FormFragment
                f.hideKeyboard()
                f.submit()
            }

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
                // Progress is shown before the request, and onSearchStarted runs only after the
                // search call returns.
                f.showProgress()
                app.sdk.search(ActionMessageListener(f, app), app.searchQuery())
                app.onSearchStarted()
            }


            13
            -> {
                (target as LoyaltyOptInCallback2).fragment.let { x ->
                    UiUtils.handleRewardClick(x.rewardButton, x.loyaltyCard.activeReward, x.app, x.rewardItem, x.rewardListener, x.rewardSource)
                }
            }

            14
            -> {
                val f = target as LoyaltySchemeFragment

                // An existing matching wallet item opens the membership card instead of opting in
                // again.
                if (f.hasMatchingWalletItem()) {
                    f.act.navigator.showMembershipCard()
                } else {
                    f.issue(f.displayable)
                }
            }

            15
            -> {
                val f = target as SearchFragment
                // The code is posted exactly as typed: not trimmed, and posted even when empty.
                val promotionCode = f.searchField!!.text.toString()
                f.showProgress()
                f.sdk?.postPromotionCode(f.presenter, promotionCode)
            }

            16
            -> {
                val frag = target as SiteDetailsAdapter
                frag.activity.onBackPressed()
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
                // Nothing happens unless both a listener and a dialog are set. The listener is
                // notified even when the dialog was already hidden.
                if ((i.listener != null) && (dialog != null)) {
                    if (dialog.isShowing) i.dialog!!.dismiss()
                    i.listener!!.onDialogClosed()
                }
            }

            19
            -> {
                val b = target as BottomSheetBehavior<*>
                b.E(5)
            }

            20
            -> {
                val g = target as RewardView

                // If the reference returns null, or the fragment has no act or navigator, the
                // click does nothing.
                val fragment =
                    g.fragmentRef.get() as BaseFragment?
                val act = fragment?.act

                act?.navigator?.onBrowseTabItemClicked(g.getActiveReward(), g.moreInfoButton, null)
            }

            21
            -> {
                val v = target as OfferCardView
                // The overlay is hidden and the item cleared before the card is removed; a card
                // with no parent throws at parent!!.
                val parent = v.parent as ViewGroup?
                v.overlayView.visibility = View.GONE
                v.currentItem = null
                parent!!.removeView(v)
                // Closing is reported only when notifyOnClose is set and the fragment can still be
                // obtained.
                if (v.notifyOnClose) {
                    val fragment = v.fragmentRef.get() as BaseFragment?
                    if (fragment != null) {
                        UiUtils.onOfferClosed(fragment.act, fragment.app)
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
                val h = target as ActionBarHelper
                // A failure while popping the back stack is logged and not rethrown; a null
                // activity skips the pop.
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
