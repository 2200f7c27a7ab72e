package snack

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar

/**
 * A message shown as a Snackbar at the bottom of a view, queued by UiUtils.showSnackbar and shown
 * one after another by SnackRunnable. [hasAction] tells whether its action button is shown.
 */
class SnackMessage(@JvmField val snackbar: Snackbar, @JvmField val message: String?) {

    @JvmField
    var hasAction: Boolean = false

    /** The Snackbar's own layout; its first child is the SnackbarContentLayout. */
    val snackView: ViewGroup
        get() = snackbar.view as ViewGroup

    override fun toString(): String = "SnackMessage(message=$message, hasAction=$hasAction)"

    companion object {
        @JvmStatic
        fun create(view: View, message: String?): SnackMessage? {
            return SnackMessage(Snackbar.make(view, message ?: "", Snackbar.LENGTH_LONG), message)
        }
    }
}
