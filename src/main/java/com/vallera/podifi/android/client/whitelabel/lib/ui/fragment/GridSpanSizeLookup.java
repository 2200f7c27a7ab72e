/*
 * Tells a GridLayoutManager how many columns each feed position spans, based on the layout type of
 * the gallery adapter held as the carousel adapter's current style. Every result is either
 * R.integer.feed_columns for a full row or half of it, read from resources on each call.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.form.GalleryAdapter;

import com.vallera.podifi.android.client.whitelabel.lib.R;

/**
 * Calculates the number of columns spanned by a feed item.
 */
public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HeroCarouselAdapter adapter;

    public GridSpanSizeLookup(final HeroCarouselAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final int getSpanSize(int position) {
        // currentStyle must be a GalleryAdapter, or this cast throws.
        GalleryAdapter galleryAdapter = (GalleryAdapter) adapter.currentStyle;
        final int layoutType = galleryAdapter.layoutType;
        final Context context = galleryAdapter.context;

        switch (layoutType) {
            case 0:
                // Types 0 and 1 give the first item a full row and pair the rest; with 4 feed
                // columns, position 0 spans 4 and every other position spans 2.
                return position == 0 ?
                        context.getResources()
                                .getInteger(R.integer.feed_columns) :
                        context.getResources()
                                .getInteger(R.integer.feed_columns) / 2;

            case 1:
                return position == 0 ?
                        context.getResources()
                                .getInteger(R.integer.feed_columns) :
                        context.getResources()
                                .getInteger(R.integer.feed_columns) / 2;

            case 2:
                // Type 2 gives positions 0, 3, 6 and so on a full row, and 1, 2, 4, 5 half rows
                // each, so a full-width item follows each pair.
                return position == 0 || position % 3 == 0 ?
                        context.getResources()
                                .getInteger(R.integer.feed_columns) :
                        context.getResources()
                                .getInteger(R.integer.feed_columns) / 2;

            // Type 3 and any unknown type give every item a full row, while type 4 gives every
            // item half a row.
            case 3:
                return context.getResources()
                        .getInteger(R.integer.feed_columns);

            case 4:
                return context.getResources()
                        .getInteger(R.integer.feed_columns) / 2;

            default:
                return context.getResources()
                        .getInteger(R.integer.feed_columns);
        }
    }
}
