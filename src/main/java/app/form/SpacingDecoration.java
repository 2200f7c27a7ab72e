/*
 * Sets spacing around RecyclerView items on top of the standard divider decoration. The divider
 * drawable is replaced when the resource resolves, and the offsets depend on the orientation and
 * on whether an item is first or last.
 */
package app.form;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public final Context context;
    public final int orientation;
    /**
     * The total item count used to detect the last item. When it is null, the last item never gets
     * the wider trailing margin.
     */
    public final Integer itemCount;


    public SpacingDecoration(Context context, int i6, Integer num) {
        super(context, i6);
        this.context = context;
        this.orientation = i6;
        this.itemCount = num;
        Drawable drawable = context.getDrawable(2131230982);
        // A null drawable leaves the default divider in place.
        if (drawable != null) {
            setDrawable(drawable);
        }
    }

    // Orientation 1 is vertical; the first and last items get the wider outer margins
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // The parent offsets are computed first. The vertical branch then overwrites all four
        // sides, while the horizontal branch keeps the parent's top and bottom.
        super.getItemOffsets(rect, view, recyclerView, state);
        // When the position is RecyclerView.NO_POSITION (-1), the item is treated as a middle
        // item: 12dp leading, and a 48dp trailing margin only if the item count is 0.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        Context context = this.context;
        int i6 = this.orientation;
        if (i6 == 1) {
            // In a vertical list, the first item gets no top gap, every other item gets a 12dp top
            // gap, and every item gets 12dp at the bottom and 48dp on each side.
            if (childAdapterPosition == 0) {
                rect.top = (int) UiUtils.dpToPixels(0.0f, context);
            } else {
                rect.top = (int) UiUtils.dpToPixels(12.0f, context);
            }
            rect.bottom = (int) UiUtils.dpToPixels(12.0f, context);
            rect.left = (int) UiUtils.dpToPixels(48.0f, context);
            rect.right = (int) UiUtils.dpToPixels(48.0f, context);
        } else {
            if (childAdapterPosition == 0) {
                rect.left = (int) UiUtils.dpToPixels(48.0f, context);
            } else {
                rect.left = (int) UiUtils.dpToPixels(12.0f, context);
            }
            Integer num = this.itemCount;
            // With 5 items, position 4 gives 5, which matches, so the last item gets a 48dp right
            // margin; position 3 gives 4 and gets 12dp.
            int i10 = childAdapterPosition + 1;
            if (num != null && i10 == num.intValue()) {
                rect.right = (int) UiUtils.dpToPixels(48.0f, context);
            } else {
                rect.right = (int) UiUtils.dpToPixels(12.0f, context);
            }
        }
    }
}
