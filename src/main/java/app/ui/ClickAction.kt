/*
 * One click listener whose behaviour is picked by an integer kind, with target and payload cast to
 * whatever that kind expects. Kind 0 ends an action mode, 2 starts an Activity, 3 forwards an item
 * click to a fragment, and 4 moves the selection in a row adapter. Any other value, including 1,
 * builds a phone-number verification dialog from an OfferDetailFragment. A wrong payload or target
 * type for the chosen kind fails with a ClassCastException at click time, not at construction.
 */
package app.ui

import androidx.appcompat.view.ActionMode
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.internal.measurement.CommandPoolExecutor
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ButtonEnabledValidator
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemViewHolder
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ListItem
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BasePagingFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RowAdapter
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.VerifyConsumerClickListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import java.lang.ref.WeakReference

/** Consolidated OnClickListener set — (kind, target, payload) dispatched by switch in onClick. */
class ClickAction(
	@JvmField
	val kind: Int,
	@JvmField
	val target: Any?,
	@JvmField
	val payload: Any?,
) : View.OnClickListener {

	override fun onClick(v: View?) {
		when (kind) {
			// 0: finish the action mode held as payload
			0 -> (payload as ActionMode).finish()
			// 2: start an Activity from a Context
			2 -> try {
				(payload as Context).startActivity(target as Intent)
			} catch (e: ActivityNotFoundException) {
				Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e)
			}
			// 3: forward the item click to the weakly held fragment
			3 -> (payload as WeakReference<BasePagingFragment>).get()
				?.onItemClick(target as Displayable?, v)
			// 4: select the clicked row and hide the keyboard
			4 -> {
				val holder = (payload as WeakReference<ItemViewHolder>).get()
				// The result is -1 when the weak holder has been collected or the holder has no
				// adapter position, and then the selection is left unchanged.
				val clicked: Int = holder?.getAdapterPosition() ?: -1
				if (clicked != -1) {
					val adapter = target as RowAdapter
					// Rebinds the previously selected row so its highlight is cleared, then
					// rebinds the new one. For example, with row 2 selected and row 5 clicked, row
					// 2 is notified, selectedPosition becomes 5, row 5 is notified, and
					// selectedItem becomes rows[5].
					adapter.notifyItemChanged(adapter.selectedPosition)
					adapter.selectedPosition = clicked
					adapter.notifyItemChanged(clicked)

				adapter.selectedItem = adapter.rows[adapter.selectedPosition] as ListItem
				if (v != null) {
					val imm = v.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
					imm.hideSoftInputFromWindow(v.windowToken, 0)
				}
				}
				(target as RowAdapter).updateConfirmButton()
			}
			// otherwise: dialog prompting for the consumer's phone number
			else -> {
				val mgr = payload as OfferDetailFragment
					val context = mgr.getContext()
					val builder = AlertDialog.Builder(context)
					val inflater: LayoutInflater = mgr.getLayoutInflater()
					val layoutId = 2131558434
					val dialogView = inflater.inflate(layoutId, null)
					builder.setView(dialogView)
					val titleId = 2131951973
					val titleStr = mgr.getThemeString(titleId)
					builder.setTitle(titleStr)
					val messageId = 2131951972
					val messageStr = mgr.getThemeString(messageId)
					builder.setMessage(messageStr)
					// This helper supplies the country code and the phone hint used below.
					val helper = CommandPoolExecutor(mgr.getContext(), 25)
					val emailInput = dialogView.findViewById<View>(R.id.emailInput) as EditText
					val placeholderId = 2131951901
					val placeholderStr = mgr.getThemeString(placeholderId)
					emailInput.setHint(placeholderStr)
					val phoneNumber = mgr.sdk!!.consumer.phoneNumber
					val msgRegex = helper.countryCode()
					val msgRegexMsg = helper.phoneHint(msgRegex)
					val regexEmpty = AppUtils.isEmpty(msgRegex)
					val messageEmpty = AppUtils.isEmpty(msgRegexMsg)
					// The error view is shown with the hint only when both the country code and
					// the hint are non-empty.
					if (!regexEmpty && !messageEmpty) {
						val errView = dialogView.findViewById<View>(R.id.emailErrorMsg) as TextView
						errView.visibility = 0
						errView.text = msgRegexMsg
					}
					// Prefills the input with the stored number and places the cursor after its
					// last character.
					if (!phoneNumber.isNullOrEmpty()) {
						emailInput.setText(phoneNumber)
						emailInput.setSelection(phoneNumber.length)
					}
					val act = mgr.act
					val app: Application = act.application
					// The input type depends on the is_tablet_size boolean resource.
					val emailLogin = (app as WhiteLabelApplication).resources.getBoolean(R.bool.is_tablet_size)
					if (emailLogin) {
						emailInput.setInputType(524321)
					} else {
						emailInput.setInputType(524291)
					}
					val cancelId = 2131951926
					val cancelStr = mgr.getThemeString(cancelId)
					builder.setNegativeButton(cancelStr, null as DialogInterface.OnClickListener?)
					val verifyId = 2131951974
					val verifyStr = mgr.getThemeString(verifyId)
					// The verify listener receives the input field and the country code so it can
					// read the entered number when the positive button is pressed.
					val listener = VerifyConsumerClickListener(mgr, emailInput, msgRegex)
					builder.setPositiveButton(verifyStr, listener)
					// The dialog must be shown before getButton is called, because AlertDialog
					// creates its buttons only then; -1 is the positive button.
					val d = builder.show()
					val confirmBtn = d.getButton(-1)
					val validator = ButtonEnabledValidator(mgr, confirmBtn, 1)
					emailInput.addTextChangedListener(validator)
					// Automatic focus is skipped while a screen reader is on.
					val autoFocusDisabled = mgr.app.accessibility.isScreenReaderEnabled()
					if (!autoFocusDisabled) {
						emailInput.requestFocus()
					}
					// The text was set before the validator was attached, so the validator never
					// saw it, and the button is enabled here for a prefilled number.
					if (!phoneNumber.isNullOrEmpty()) {
						d.getButton(-1).isEnabled = true
					}
					UiUtils.applyDialogButtonColors(d)
			}
		}
	}

	/**
	 * Takes the same values as the primary constructor in reverse order.
	 */
	constructor(payload: Any?, target: Any?, kind: Int) : this(kind, target, payload)

	/**
	 * Kind 4 holds the view holder weakly, so the listener does not keep a recycled holder
	 * reachable.
	 */
	constructor(target: RowAdapter, payload: ItemViewHolder) : this(4, target, WeakReference(payload))
}
