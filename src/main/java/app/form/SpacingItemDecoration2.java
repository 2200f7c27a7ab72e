/*
 * Gives every RecyclerView item fixed left and right spacing, with top and bottom spacing from
 * per-position hooks that default to the constructor values.
 */
package app.form;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration2 extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public SpacingItemDecoration2(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Subclasses can override this and topOffset to vary spacing by adapter position; the base
     * version ignores the position.
     */
    public int bottomOffset(int i6) {
        return this.bottom;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.State state) {
        // The position can be NO_POSITION (-1) for a view being removed; the default hooks ignore
        // it anyway.
        int position = recyclerView.getChildAdapterPosition(view);
        recyclerView.getAdapter().getItemCount();
        rect.left = this.left;
        rect.right = this.right;
        rect.bottom = bottomOffset(position);
        rect.top = topOffset(position);
    }

    public int topOffset(int i6) {
        return this.top;
    }

}
