package sheets;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Closes a bottom-sheet screen once its sheet is hidden (swiped away or its modal background
 * tapped): the fragment whose view is root leaves the back stack.
 */
public final class SheetDismissCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final ViewGroup root;
    public final BottomSheetBehavior<View> behavior;

    public SheetDismissCallback(ViewGroup root, BottomSheetBehavior<View> behavior) {
        this.root = root;
        this.behavior = behavior;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            Fragment fragment = FragmentManager.findFragment(root);
            fragment.getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
