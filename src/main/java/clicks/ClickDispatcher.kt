package clicks

import android.content.DialogInterface
import android.view.View

/**
 * The positive button of the login prompt: it clicks the view that starts the login, the
 * Facebook login button ([kind] 3) or the screen's login view ([kind] 4), so that the prompt
 * runs the same login as a tap on that view.
 */
class ClickDispatcher(
    @JvmField val target: View,
    @JvmField val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        target.performClick()
    }
}
