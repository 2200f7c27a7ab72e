package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.form.MabCarouselView;
import app.form.RewardView;

import com.rd.PageIndicatorView;

import kotlin.jvm.internal.Intrinsics;
import z0.K_2;
import z0.Y_2;
import z0.d0_2;

/**
 * One listener serves three carousels, chosen by scrollstate. 0 targets an OnboardingFragment, 1 a
 * MabCarouselView, and any other value a RewardView. snapHelper finds the item the list settled
 * on.
 */
public final class CarouselScrollListener extends d0_2 {
    public final int scrollstate;
    public final Object target;
    public final K_2 snapHelper;

    public CarouselScrollListener(Object target, K_2 snapHelper, int scrollstate) {
        this.scrollstate = scrollstate;
        this.target = target;
        this.snapHelper = snapHelper;
    }


    @Override
    public final void a(int newState, RecyclerView recyclerView) {
        Integer pos = null;
        switch (scrollstate) {
            case 0:
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

                // When scrolling stops, sync the page indicator with the snapped item.
                if (newState == 0) {
                    OnboardingFragment context = (OnboardingFragment) target;
                    RecyclerView listView = context.tutorialRecyclerView;
                    if (listView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tutorialRecyclerView");
                        throw null;
                    } else {
                        Y_2 manager = listView.getLayoutManager();
                        Integer item = null;
                        if (manager != null) {
                            View view = snapHelper.e((manager));
                            if (view != null) {
                                item = Y_2.F(view);
                            }

                            if (item != null) {
                                PageIndicatorView indicator = context.pageIndicator;
                                if (indicator != null) {
                                    indicator.setSelection((int) item);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("indicatorView");
                                    throw null;
                                }
                            }

                            // Set even when no item is snapped. currentPage then becomes null
                            // while the indicator keeps its old selection, and the next continue
                            // tap scrolls to page 0.
                            context.currentPage = item;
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
                        Y_2 manager = listView.getLayoutManager();
                        // Without a layout manager, nothing is updated.
                        if (manager != null) {
                            View view = snapHelper.e((manager));
                            if (view != null) {
                                pos = Y_2.F(view);
                            }else{
                                // When no item is snapped, setIndicatorSelection receives null.
                                pos = position;
                            }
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
                    Y_2 manager = context.getRewardCarousel().getLayoutManager();

                    if (manager != null) {
                        View view = snapHelper.e((manager));
                        if (view != null) {
                            pos = Y_2.F(view);
                        }else{
                            pos = position;
                        }
                        // When no item is snapped, setActiveReward receives null.
                        context.setActiveReward(pos);
                    }
                }
                return;
        }
    }
}
