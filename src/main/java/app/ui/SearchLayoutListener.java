/*
 * For kind 0, re-sizes and re-positions a SearchView's suggestion drop-down after each layout
 * pass, so that it lines up with U_3. The width and horizontal offset are derived from U_3's
 * width, O's left padding and the drop-down background's padding. When n0 is set, the sum of two
 * dimension resources is added as well.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomappbar.BottomAppBar$Behavior;

public final class SearchLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public SearchLayoutListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                SearchView searchView = (SearchView) target;
                View view2 = searchView.U_3;
                // Widths of 0 or 1 leave the drop-down as it was.
                if (view2.getWidth() > 1) {
                    Resources resources = searchView.getContext().getResources();
                    int paddingLeft = searchView.O.getPaddingLeft();
                    Rect rect = new Rect();
                    boolean isRtl = ViewLayoutUtils.isLayoutRtl(searchView);
                    int dimensionPixelSize = 0;
                    // The extra width is 0 unless n0 is set.
                    if (searchView.n0) {
                        int dimensionPixelSize2 = resources.getDimensionPixelSize(2131165225);
                        dimensionPixelSize = resources.getDimensionPixelSize(2131165226) + dimensionPixelSize2;
                    }
                    AutoCompleteTextView autoCompleteTextView = searchView.M;
                    autoCompleteTextView.getDropDownBackground().getPadding(rect);
                    // Example: with rect.left 8, paddingLeft 16 and no extra, the offset is 16 - 8
                    // = 8 left-to-right. Right-to-left it is -8, and paddingLeft and the extra are
                    // not used.
                    autoCompleteTextView.setDropDownHorizontalOffset(isRtl ? -rect.left : paddingLeft - (rect.left + dimensionPixelSize));
                    // Continuing the example with U_3 600 wide and rect.right 8, the width is 600
                    // + 8 + 8 + 0 - 16 = 600.
                    autoCompleteTextView.setDropDownWidth(((view2.getWidth() + rect.left) + rect.right) + dimensionPixelSize - paddingLeft);
                    return;
                }
                return;
            default:
                ((BottomAppBar$Behavior) target).getClass();
                throw null;
        }
    }
}
