/*
 * Shows a configurable pick list in a dialog, with optional primary and secondary action buttons
 * and a filter field. onAttach reads every setting from the fragment arguments and resolves the
 * listener. onCreateView inflates the layout, wires the clear button and filter watcher, and
 * caches the view references. onActivityCreated then uses those settings and views to set up the
 * buttons, load the adapter and size the window. The lifecycle order matters because the lateinit
 * settings read in onActivityCreated exist only after onAttach has run.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.R
import app.ui.MultiTextWatcher
import kotlin.properties.Delegates

class ListSelectionDialogFragment : DialogFragment() {
    /**
     * Assigned in onAttach from the "dialog_type" argument, so any read before onAttach throws.
     */
    lateinit var type: DialogType
    lateinit var contents: List<Any>
    /**
     * Delegates.notNull throws if read before onAttach assigns it; the value sets the list size
     * from which the filter editor is shown.
     */
    var maxItemsBeforeEditorVisible: Int by Delegates.notNull()
    var dialogTitle: String? = null
    var dialogLabel: String? = null
    var dialogMessage: String? = null
    var primaryActionText: String? = null
    var secondaryActionText: String? = null
    lateinit var selectionMode: SelectionMode

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    @JvmField var listener: ItemPickerListener? = null

    /**
     * These view references are nulled in onDestroyView so the fragment does not keep the
     * destroyed view hierarchy alive.
     */
    @JvmField var primaryActionButton: Button? = null
    @JvmField var filterEditText: EditText? = null
    @JvmField var clearButton: ImageButton? = null
    var recyclerView: RecyclerView? = null
    var editorContainer: View? = null

    /**
     * Created in onActivityCreated; touching it before then throws.
     */
    lateinit var mAdapter: RowAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view is non-null here because onCreateView has already returned the inflated layout.
        primaryActionButton = view?.findViewById(2131362141)
        if (primaryActionText != null) {
            // In SELECT_ROW mode the button starts disabled; updateConfirmButton is called once
            // the adapter has its items.
            if (selectionMode == SelectionMode.SELECT_ROW) primaryActionButton?.isEnabled = false
            primaryActionButton?.visibility = View.VISIBLE
            primaryActionButton?.text = primaryActionText
            primaryActionButton?.setOnClickListener(FragmentClickListener(this, 1))
        } else {
            primaryActionButton?.visibility = View.GONE
        }

        // Kept as a local rather than a field, so it needs no clearing in onDestroyView.
        val secondaryActionButton = view?.findViewById<Button>(2131362147)
        if (secondaryActionText != null) {
            secondaryActionButton?.visibility = View.VISIBLE
            secondaryActionButton?.text = secondaryActionText
            secondaryActionButton?.setOnClickListener(FragmentClickListener(this, 2))
        } else {
            secondaryActionButton?.visibility = View.GONE
        }

        // Setup RecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // A new adapter is built each time this runs, bound to this fragment and the dialog type.
        mAdapter = RowAdapter(this, type)
        recyclerView?.adapter = mAdapter

        val size = contents.size
        // For example, with the default of 12, a list of 11 entries hides the editor and 12 or
        // more show it.
        if (size < maxItemsBeforeEditorVisible) {
            editorContainer?.visibility = View.GONE
        } else {
            editorContainer?.visibility = View.VISIBLE
        }

        // Both lists are cleared before refilling, so a repeated call cannot duplicate entries;
        // rows starts as a copy of items.
        mAdapter.apply {
            items.clear()
            items.addAll(contents)
            rows.clear()
            rows.addAll(items)
            updateConfirmButton()
        }

        // Skipped when detached. The window takes 90% of the display in each direction, e.g.
        // 1080x2340 pixels gives 972x2106.
        activity?.let {
            val params: WindowManager.LayoutParams? = dialog?.window?.attributes
            val metrics = DisplayMetrics()
            it.windowManager.defaultDisplay.getMetrics(metrics)

            params?.width = (metrics.widthPixels * 0.9).toInt()
            params?.height = (metrics.heightPixels * 0.9).toInt()
            dialog?.window?.attributes = params
            // With ADJUST_PAN the keyboard pans the window instead of resizing it.
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null arguments bundle makes every read below fall back to null or its default.
        val arguments = arguments
        // valueOf throws IllegalArgumentException if the stored string is not an exact constant
        // name.
        type = DialogType.valueOf(
            arguments?.getString("dialog_type") ?: ItemDefaults.DEFAULT_TYPE.name
        )
        contents = arguments?.getParcelableArrayList<Parcelable>("list_contents") ?: listOf()
        // getInt returns 0 for a missing key, so 12 applies only when arguments itself is null;
        // with 0 the editor is always visible.
        maxItemsBeforeEditorVisible = arguments?.getInt("items_before_editor") ?: 12
        dialogTitle = arguments?.getString("dialog_title")
        dialogMessage = arguments?.getString("dialog_message")
        primaryActionText = arguments?.getString("dialog_action_primary")
        secondaryActionText = arguments?.getString("dialog_action_secondary")
        dialogLabel = arguments?.getString("dialog_label")
        selectionMode = SelectionMode.valueOf(
            arguments?.getString("dialog_selection_mode") ?: ItemDefaults.DEFAULT_ACTION.name
        )

        // A target fragment takes precedence: if one is set but is not an ItemPickerFactory, the
        // activity is not consulted and the listener stays null.
        listener = if (targetFragment != null) {
            (targetFragment as? ItemPickerFactory)?.createListener(this)
        } else {
            (activity as? ItemPickerFactory)?.createListener(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater
        .inflate(R.layout.layout_item_picker, container, false)
        .apply {
            clearButton = findViewById(R.id.clearBtn)
            // Inside apply, this is the inflated view, so the fragment is passed as
            // this@ListSelectionDialogFragment.
            clearButton?.setOnClickListener(FragmentClickListener(this@ListSelectionDialogFragment, 0))
            filterEditText = findViewById(R.id.filterEt)
            filterEditText?.addTextChangedListener(
                MultiTextWatcher(
                    this@ListSelectionDialogFragment,
                    2
                )
            )
            val title: TextView? = findViewById(R.id.dialogTitle)
            // A null title or message simply leaves the TextView empty.
            title?.text = dialogTitle
            val desc: TextView? = findViewById(R.id.desc)
            desc?.text = dialogMessage
            recyclerView = findViewById(R.id.recycler)
            editorContainer = findViewById(R.id.editorContainer)

            // dialog is null when this fragment is embedded rather than shown as a dialog, and the
            // call is then skipped.
            dialog?.window?.setBackgroundDrawableResource(2131100622)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        clearButton = null
        filterEditText = null
        recyclerView = null
        editorContainer = null
        primaryActionButton = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The dismiss is forwarded only if a listener is still attached.
        listener?.onDismiss(dialog)
    }

    companion object
}
