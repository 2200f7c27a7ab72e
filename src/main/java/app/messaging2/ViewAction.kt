package app.messaging2

import android.content.Intent
import android.net.Uri
import android.view.View
import app.form.RewardView
import app.form.WhatsNewView
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferIssueCallback2
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import snack.SnackMessage

/**
 * Shared click listener; [kind] selects the action, with [owner] and [value] as its caller hands
 * them in:
 * 0 snack action (SnackMessage, the caller's listener): runs the listener, then dismisses the snack;
 * 3 terms button (DetailFragment, WhatsNewView): shows the terms view;
 * 4 wallet presenter after a failed issue (OfferIssueCallback2, Displayable): opens the offer;
 * 8 reward "show code" (BaseFragment, RewardView): shows the consumer's membership card;
 * 9 "show in browser" under a barcode (View, barcode value): opens the value in a browser.
 */
class ViewAction(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val value: Any?,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val snack = owner as SnackMessage
                (value as View.OnClickListener?)?.onClick(v)
                snack.snackbar.dismiss()
            }
            3 -> {
                val termsView = value as WhatsNewView
                termsView.visibility = View.VISIBLE
                termsView.bringToFront()
            }
            4 -> {
                val callback = owner as OfferIssueCallback2
                callback.fragment.openDisplayable(value as Displayable)
            }
            8 -> {
                // A collected fragment, or one without an activity, ignores the click.
                val fragment = owner as BaseFragment?
                fragment?.act?.navigator?.showMembershipCard()
            }
            9 -> {
                val barcodeValue = value as String? ?: return
                val view = owner as View
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(barcodeValue)))
            }
            else -> throw IllegalStateException("Unknown view action $kind")
        }
    }
}
