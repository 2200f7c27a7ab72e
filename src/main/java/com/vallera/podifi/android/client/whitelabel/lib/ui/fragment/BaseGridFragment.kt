/*
 * Shows Displayable items in a single-column RecyclerView grid, with spacing taken from the app's
 * home-screen border setting. onCreate reads display attributes from the arguments and measures
 * the screen width. onViewCreated then builds the list, its layout manager, adapter and
 * decoration. onDestroyView detaches the adapter again. The items list belongs to the fragment and
 * is handed to the adapter as the same object, not as a copy.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomGridLayoutManager
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import whitelabel.push.PushMessageDispatcher
import app.form.GridItemDecoration

open class BaseGridFragment : BaseFragment() {

    companion object {
        const val defaultSpan = 0
    }


    //region UI
    private var recyclerView: RecyclerView? = null
    //endregion

    //region UI helpers
    private var itemDecoration: GridItemDecoration? = null
    /**
     * Width of the default display in pixels, set in onCreate; it stays 0 until then.
     */
    var screenWidth = 0
    //endregion

    //region data
    private val items = ArrayList<Displayable>()
    //endregion

    //region keys
    private val dispAttributesKey = BaseGridFragment::class.java.name + ".dispAttributes"
    //endregion
    
    @JvmField val clickListener = PushMessageDispatcher(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Display attributes are read from the arguments under dispAttributesKey; if no value is
        // stored there, getParcelable gives null.
        displayAttributes = WhiteLabelUtils.orEmptyBundle(arguments).getParcelable(dispAttributesKey)

        val context: Context? = context
        val windowManager: WindowManager? = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()

        windowManager?.defaultDisplay?.getSize(size)
        // The Point starts at (0, 0), so screenWidth stays 0 if there is no default display to
        // fill it in.
        screenWidth = size.x
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_grid, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter and the field lets the destroyed view hierarchy be released while
        // the fragment instance lives on.
        recyclerView?.adapter = null
        recyclerView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is looked up in this fragment's own view, so the fragment's layout must contain
        // R.id.recyclerView.
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.setHasFixedSize(true)
        list.layoutManager = CustomGridLayoutManager(1, act)
        list.adapter = HeroImageGridAdapter(items, this)
        recyclerView = list

        // Any decoration left in the field from an earlier onViewCreated is removed before a fresh
        // one is built, so at most one of ours is attached.
        itemDecoration?.let { list.removeItemDecoration(it) }

        val app: WhiteLabelApplication? = app
        // Without the application object no decoration is added, and the grid is drawn without
        // border spacing.
        if (app != null) {
            val displayScale = app.objectHolder.configurationOrDefault.getHomeScreenBorder()
            val newDecoration = GridItemDecoration(app, displayScale)
            itemDecoration = newDecoration
            recyclerView?.addItemDecoration(newDecoration)
        }
    }

}
