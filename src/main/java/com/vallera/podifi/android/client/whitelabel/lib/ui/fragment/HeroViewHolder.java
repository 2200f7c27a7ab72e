/*
 * Holds a hero image's item view and exposes it so the click listener can pass it to the hero
 * click handler.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HeroViewHolder extends RecyclerView.ViewHolder {
     public final View view;

     public HeroViewHolder(View view) {
          super(view);
          this.view = view;
     }
}
