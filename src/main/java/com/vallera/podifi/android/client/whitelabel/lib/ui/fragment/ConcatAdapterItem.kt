/*
 * A single-row adapter that sits ahead of the home list and shows the logged-in consumer's
 * greeting view, built from the application's SDK consumer.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.form.ConsumerView
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication

/**
 * The one-row section ahead of the home list for a logged-in consumer: the consumer greeting.
 */
class ConcatAdapterItem(private val app: WhiteLabelApplication) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A constant one row, so the greeting shows once at the top.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(ConsumerView(parent.context, app.sdk.consumer)) {}
    }

    /**
     * There is nothing to bind, because the view takes the consumer when it is created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
