package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.form.GalleryAdapter;

/**
 * The touch listener of a hero cell's web view, one per gallery layout (kinds 4 to 8). The web
 * page does not scroll inside its cell: moves are consumed here, so the hero list scrolls
 * instead, while taps still reach the page.
 */
public final class OfferSearchCallback implements View.OnTouchListener {
    public final GalleryAdapter adapter;
    public final int kind;

    public OfferSearchCallback(GalleryAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
