/*
 * Shows a search screen whose button dispatches through ClickDispatcher and is enabled by a
 * validator that watches the text field. onCreate reads the display attributes from the arguments
 * and builds the presenter before onViewCreated wires the views. onDestroyView then drops the held
 * text field.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import app.net.ClickDispatcher

open class SearchFragment : BaseFragment() {
   /**
    * Set in onViewCreated and cleared in onDestroyView, so the fragment does not keep a destroyed
    * view.
    */
   var searchField: EditText? = null

   lateinit var presenter: PromotionCodeResultCallback

   final override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      WhiteLabelUtils.orEmptyBundle(this.getArguments()).getString(ARG_TITLE)
      // Must be present in the arguments, because onViewCreated dereferences it with !! and throws
      // when it is absent.
      this.displayAttributes = WhiteLabelUtils.orEmptyBundle(this.getArguments())
         .getParcelable<DisplayAttributes>(ARG_DISPLAY_ATTRIBUTES)
      this.presenter = PromotionCodeResultCallback(this, this)
   }

   final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      return inflater.inflate(R.layout.fragment_search, container, false)
   }

   final override fun onDestroyView() {
      super.onDestroyView()
      this.searchField = null
   }

   final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      val btn = view.findViewById<View>(R.id.search_btn) as Button
      btn.setOnClickListener(ClickDispatcher(this, 15))
      val searchField = view.findViewById<View>(R.id.search_txt) as EditText
      this.searchField = searchField
      val context = view.context.applicationContext as WhiteLabelApplication
      val textTheme = context.objectHolder.configurationOrDefault.themeHolder
      searchField.setHintTextColor(textTheme.getColor(ThemeAttr.primary))
      searchField.addTextChangedListener(ButtonEnabledValidator(this, btn, 2))
      // INVISIBLE hides the toolbar but keeps its space in the layout.
      if (this.displayAttributes!!.fullScreen) {
         view.findViewById<View>(R.id.toolbar).visibility = View.INVISIBLE
      }
   }

   companion object {
      @JvmField
      val ARG_TITLE: String = SearchFragment::class.java.name + ".title"
      @JvmField
      val ARG_DISPLAY_ATTRIBUTES: String =
         SearchFragment::class.java.name + ".displayAttributes"
   }
}
