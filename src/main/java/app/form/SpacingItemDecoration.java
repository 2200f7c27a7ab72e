/*
 * Sets per-item spacing for RecyclerViews on top of DividerItemDecoration with a divider drawable.
 * The two-argument constructor gives kind 0, the spacing for ResourceGroupView's two-column grid.
 * The three-argument constructor gives kind 1, list spacing chosen by orientation. Both store the
 * last index from the item count they receive. getItemOffsets lets the base class fill the rect
 * first, then overwrites its edges with dp values converted through UiUtils.
 */
package app.form;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView.State;
import androidx.recyclerview.widget.DividerItemDecoration;

public final class SpacingItemDecoration extends DividerItemDecoration {
    public final Context context;
    // 0: two-column grid spacing, 1: list spacing along the orientation
    public final int kind;
    /**
     * itemCount minus 1, fixed at construction; with 0 items it is -1, which no bound position
     * matches.
     */
    public final int lastIndex;
    public final int orientation;

    public SpacingItemDecoration(Context context, int itemCount) {
        super(context, 1);
        this.kind = 0;
        this.context = context;
        this.orientation = 1;
        Drawable divider = context.getDrawable(2131230982);
        // If the drawable cannot be loaded, the base class keeps its default divider.
        if (divider != null)
            setDrawable(divider);
        this.lastIndex = itemCount - 1;
    }

    public SpacingItemDecoration(WhiteLabelApplication application, int orientation, int itemCount) {
        super(application, orientation);
        this.kind = 1;
        this.context = application;
        this.orientation = orientation;
        Drawable divider = application.getDrawable(2131230982);
        if (divider != null)
            setDrawable(divider);
        this.lastIndex = itemCount - 1;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, State state) {
        int kind = this.kind;
        Context context = this.context;
        int lastIndex = this.lastIndex;
        // Any kind other than 0 takes the default branch, the list spacing; kind 0 breaks out to
        // the grid code after the switch.
        switch (kind) {
            default:
                Intrinsics.checkNotNullParameter(rect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                // The base call may set a divider-sized bottom or right edge; the edges assigned
                // below replace it.
                super.getItemOffsets(rect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (this.orientation != 0) {
                    if (this.orientation == 1) {
                        if (position == 0) {
                            WhiteLabelApplication application = (WhiteLabelApplication)this.context;
                            // In a vertical list, the first item gets 12dp above and none below
                            // when the application's sdk has a consumer; otherwise it falls
                            // through to the normal rule.
                            if ((application != null ? application.sdk.getConsumer() : null) != null) {
                                rect.top = (int)UiUtils.dpToPixels(12.0F, application);
                                rect.bottom = (int)UiUtils.dpToPixels(0.0F, application);
                                return;
                            }
                        }
                        // Vertical rule: 24dp before the first item and after the last, 12dp on
                        // other edges, so inner neighbours end up 24dp apart.
                        if (position == 0) {
                            rect.top = (int)UiUtils.dpToPixels(24.0F, (WhiteLabelApplication)this.context);
                        } else {
                            rect.top = (int)UiUtils.dpToPixels(12.0F, (WhiteLabelApplication)this.context);
                        }
                        if (position == lastIndex) {
                            rect.bottom = (int)UiUtils.dpToPixels(24.0F, (WhiteLabelApplication)this.context);
                        } else {
                            rect.bottom = (int)UiUtils.dpToPixels(12.0F, (WhiteLabelApplication)this.context);
                        }
                    }
                    return;
                }
                // Horizontal rule: 24dp left of the first item and right of the last, and 12dp
                // right of every other item; only the first item gets a left inset.
                if (position == 0)
                    rect.left = (int)UiUtils.dpToPixels(24.0F, (WhiteLabelApplication)this.context);
                if (position == lastIndex) {
                    rect.right = (int)UiUtils.dpToPixels(24.0F, (WhiteLabelApplication)this.context);
                    return;
                }
                rect.right = (int)UiUtils.dpToPixels(12.0F, (WhiteLabelApplication)this.context);
                return;
            case 0:
                break;
        }
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(rect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Grid rule: every cell gets 16dp below. Even positions form the left column and get 4dp
        // on the right; odd positions get 4dp on the left, which makes an 8dp gutter. A position
        // of -1 also takes the odd branch.
        rect.bottom = (int)UiUtils.dpToPixels(16.0F, context);
        if (position % 2 == 0) {
            // An even last index occurs only with an odd item count, the case that
            // LastRowSpanLookup widens to two columns.
            if (position != lastIndex) {
                rect.right = (int)UiUtils.dpToPixels(4.0F, context);
                return;
            }
            // A lone last item is centred by insetting it a quarter of the width on each side.
            int offset = (int)UiUtils.dpToPixels(4.0F, context);
            // Example: in a grid 1000px wide where 4dp is 12px, each side gets 12 + 250 = 262px,
            // leaving 476px in the middle for the cell.
            int width = parent.getMeasuredWidth();
            rect.left = offset + width / 4;
            offset = (int)UiUtils.dpToPixels(4.0F, context);
            width = parent.getMeasuredWidth();
            rect.right = offset + width / 4;
            return;
        }
        rect.left = (int)UiUtils.dpToPixels(4.0F, context);
    }
}
