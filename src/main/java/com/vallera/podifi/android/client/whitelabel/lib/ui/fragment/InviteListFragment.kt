package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.Search
import com.vallera.podifi.android.sdk.model.SearchResourceTypes

open class InviteListFragment : BaseFragment() {
  val displayAttributesKey = (InviteListFragment::class.java.name
    + ".key.displayAttributes")
  var adapter: SectionAdapter? = null
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(2131558512, container, false)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    displayAttributes = WhiteLabelUtils.orEmptyBundle(arguments).getParcelable<DisplayAttributes>(displayAttributesKey)
  }

  /**
   * A fresh invite search runs on every resume; progress is shown until MessageListener receives
   * the result.
   */
  override fun onResume() {
    super.onResume()
    val search = Search.Builder()
      .setLocation(app.locationProvider.getLocation())
      .addType(SearchResourceTypes.inviteType())
      .build()
    showProgress()
    app.sdk.search(InviteMessageListener(this, 0) as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.SearchResultMessage>, search)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    adapter = SectionAdapter(this)
    val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    recyclerView.adapter = adapter
  }

  /**
   * Appends one empty INVITE row while the rows after the header and count rows are fewer than
   * "maximumInvitations", which defaults to 0. Example, limit 3: 4 rows (two invites) gives 2 < 3,
   * so a row is added; 5 rows gives 3 < 3, so none is. An empty list gets nothing.
   */
  fun addInviteRow(list: MutableList<InviteHolder>) {
    if (list.size > 0 && list.size - 2 < app.objectHolder.configurationOrDefault.configuration.getInt(
        "maximumInvitations", 0
      )
    ) {
      val lastHolder = list[list.size - 1]
      // An empty INVITE last row is already a blank invite, so no second one is added.
      if (lastHolder.invite == null && lastHolder.parent == InviteItemType.INVITE) return
      list.add(InviteHolder(InviteItemType.INVITE, null))
    }
  }

  companion object {
    const val ZERO = 0
  }
}
