/*
 * A RecyclerView ViewHolder that is only a set of public view slots, such as text views,
 * containers, a button, a card and an image, with no binding logic of its own, so which slots a
 * layout uses is decided by the code that assigns them.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * The constructor only passes the view to ViewHolder. Every field starts null and must be assigned by a
 * caller before use.
 */
public final class ItemViewHolder extends ViewHolder {
    /**
     * The ordinal names set no order here: nothing in this class ties a slot to a position in the
     * item view.
     */
    public TextView fifthTextView;
    public TextView sixthTextView;
    public TextView seventhTextView;
    public ViewGroup secondContainer;
    public Button button;
    public View view;
    public TextView eighthTextView;
    public RelativeLayout relativeLayout;
    public View secondView;
    public View thirdView;
    public CardView cardView;
    public ImageView imageView;
    public TextView textView;
    public TextView secondTextView;
    public ViewGroup container;
    public TextView thirdTextView;
    public TextView fourthTextView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
