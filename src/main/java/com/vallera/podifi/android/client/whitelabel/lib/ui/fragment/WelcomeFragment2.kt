/*
 * Inflates its layout from a raw resource id and sends the single button's clicks to a
 * ClickDispatcher with index 12.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.net.ClickDispatcher

class WelcomeFragment2 : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131558520, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val searchButton = view.findViewById<Button>(2131362195)
        // The dispatcher receives this fragment, so it should not be kept after the view is
        // destroyed.
        searchButton.setOnClickListener(ClickDispatcher(this, 12))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
