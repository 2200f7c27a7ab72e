/*
 * Base list-row holder that inflates the given layout resource into its item view, using the
 * list's context and not attaching it to the list.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ConsumerViewHolder extends RecyclerView.ViewHolder {
    public ConsumerViewHolder(RecyclerView recyclerView, int i) {
        super(LayoutInflater.from(recyclerView.getContext()).inflate(i, recyclerView, false));
    }
}
