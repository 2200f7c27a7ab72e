/*
 * Tells the two-column grid of ResourceGroupView how many columns each position takes, reading the
 * item count from that view's adapter on every call.
 */
package app.form;

import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;

public final class LastRowSpanLookup extends SpanSizeLookup {
    public final ResourceGroupView grid;

    public LastRowSpanLookup(ResourceGroupView resourceGroupView) {
        this.grid = resourceGroupView;
    }

    // The last item of an odd-sized list spans both columns.
    @Override
    public final int getSpanSize(int position) {
        ResourceGroupView resourceGroupView = this.grid;
        // With 5 items, 5 % 2 is 1, so position 4 returns 2 and positions 0 to 3 return 1; an even
        // count never widens a cell.
        if (resourceGroupView.getAdapter().items.size() % 2 != 0) {
            if (position == resourceGroupView.getAdapter().items.size() - 1)
                return 2;
        }
        return 1;
    }
}
