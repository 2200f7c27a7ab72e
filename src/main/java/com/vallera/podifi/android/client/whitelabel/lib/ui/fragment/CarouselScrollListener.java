/*
 * Keeps a page indicator in step with a snapping carousel. When a RecyclerView comes to rest, the
 * SnapHelper finds the view it snapped to, and that view's adapter position is pushed into the
 * owning component. scrollstate picks the owner: 0 updates an OnboardingFragment's
 * PageIndicatorView and current page, 1 calls setIndicatorSelection on a MabCarouselView, and any
 * other value calls setActiveReward on a RewardView. target must match that choice or the cast
 * fails. Scroll states other than idle are ignored.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.form.MabCarouselView;
import app.form.RewardView;

import com.rd.PageIndicatorView;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;

public final class CarouselScrollListener extends OnScrollListener {
    /**
     * Selects which kind of target this listener serves, and is fixed at construction.
     */
    public final int scrollstate;
    public final Object target;
    /**
     * Should be the helper attached to the same RecyclerView, since findSnapView reports the snap
     * view for the layout manager it is given.
     */
    public final SnapHelper snapHelper;

    public CarouselScrollListener(Object target, SnapHelper snapHelper, int scrollstate) {
        this.scrollstate = scrollstate;
        this.target = target;
        this.snapHelper = snapHelper;
    }


    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Used by case 1 and the default case. It stays null when no snap view is found.
        Integer pos = null;
        switch (scrollstate) {
            case 0:
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

                // When scrolling stops, sync the page indicator with the snapped item.
                if (newState == 0) {
                    OnboardingFragment context = (OnboardingFragment) target;
                    RecyclerView listView = context.tutorialRecyclerView;
                    // Reads the fragment's own recycler rather than the recyclerView argument. If
                    // the field is unset, this throws instead of failing silently.
                    if (listView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tutorialRecyclerView");
                        throw null;
                    } else {
                        LayoutManager manager = listView.getLayoutManager();
                        Integer item = null;
                        // With a null layout manager, both the indicator and the current page are
                        // left untouched.
                        if (manager != null) {
                            View view = snapHelper.findSnapView((manager));
                            if (view != null) {
                                item = manager.getPosition(view);
                            }

                            // Only a found position moves the indicator. With no snap view, the
                            // indicator keeps its previous selection.
                            if (item != null) {
                                PageIndicatorView indicator = context.pageIndicator;
                                if (indicator != null) {
                                    indicator.setSelection((int) item);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("indicatorView");
                                    throw null;
                                }
                            }

                            // Called even when item is null, so the fragment's current page
                            // becomes null when nothing is snapped.
                            context.setCurrentPage(item);
                        }
                    }
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

                if (newState == 0) {
                    Integer position = null;
                    MabCarouselView context = (MabCarouselView) target;
                    RecyclerView listView = context.carousel;
                    if (listView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("carousel");
                        throw null;
                    } else {
                        LayoutManager manager = listView.getLayoutManager();
                        if (manager != null) {
                            View view = snapHelper.findSnapView((manager));
                            if (view != null) {
                                pos = manager.getPosition(view);
                            }else{
                                pos = position;
                            }
                            // Receives null when no view is snapped. How null is handled is left
                            // to the view.
                            context.setIndicatorSelection(pos);
                        }
                    }
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

                if (newState == 0) {
                    Integer position = null;
                    RewardView context = (RewardView) target;
                    // Reaches the carousel through a getter, so unlike the other two cases there
                    // is no uninitialised-field check here.
                    LayoutManager manager = context.getRewardCarousel().getLayoutManager();

                    if (manager != null) {
                        View view = snapHelper.findSnapView((manager));
                        if (view != null) {
                            pos = manager.getPosition(view);
                        }else{
                            pos = position;
                        }
                        // As in case 1, null is passed through when no snap view exists.
                        context.setActiveReward(pos);
                    }
                }
                return;
        }
    }
}
