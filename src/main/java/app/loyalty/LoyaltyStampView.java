/*
 * Builds the stamp card of one loyalty scheme as a grid. The constructor inflates the layout and
 * binds a LoyaltyStampAdapter to the shared stampItems list. If the fragment is still added, it
 * also starts a stamp image load through StampGridImageTarget, and the grid has no stamps until
 * that load reaches layoutGrid. layoutGrid derives the column width from the screen width, centres
 * a short row with left padding, hands sizes and progress to the adapter, then refills stampItems
 * through fillStamps and notifies the adapter. The scheme's stamps-per-row picks a fixed count, a
 * single column, or a count derived from the image width.
 */
package app.loyalty;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ExpandableHeightGridView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardProgress;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.RewardTier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import timber.log.Timber;

public final class LoyaltyStampView {
    public final View rootView;
    public final LoyaltyStampAdapter gridAdapter;
    public final LoyaltyScheme loyaltyScheme;
    /**
     * The same list object is given to the adapter; fillStamps clears and refills it in place, so
     * the adapter sees the new stamps after notifyDataSetChanged.
     */
    public final ArrayList stampItems;
    public final boolean hasFixedColumns;
    public final boolean autoColumns;
    public final ExpandableHeightGridView gridView;
    /**
     * Weak, so this view does not keep the fragment alive; get() returns null once it is
     * collected, and the constructor then skips the image load.
     */
    public final WeakReference fragmentRef;
    /**
     * Read by StampClickListener on each click and cast to StampActionHandler there.
     */
    public WeakReference actionHandlerRef;
    public final LayoutInflater inflater;

    public LoyaltyStampView(LayoutInflater layoutinflater, com.vallera.podifi.android.sdk.model.LoyaltyScheme loyaltyscheme, LoyaltyDetailFragment loyaltydetailfragment) {
        Intrinsics.checkNotNullParameter(layoutinflater, "inflater");
        inflater = layoutinflater;
        loyaltyScheme = loyaltyscheme;
        Timber.Forest debuglogger = Timber.Forest;
        debuglogger.d("LoyaltyStampViewSimple constructor()");
        stampItems = new ArrayList();
        fragmentRef = new WeakReference(loyaltydetailfragment);
        // The detail fragment also handles the clicks on collected stamps.
        actionHandlerRef = new WeakReference(loyaltydetailfragment);
        // stampsPerRow sets the mode and the width fraction added to the stamp URL. 4 gives fixed
        // columns and 1/4 = 0.25; -1 gives fixed plus autoColumns with 1.0; 0 or any other
        // negative gives neither, with 0.0. The resulting s1 is logged and carried by both
        // targets, while the URL loaded below always uses 0.0.
        int i = loyaltyscheme.getStampsPerRow();
        String s = loyaltyscheme.getStampImageUrl();
        String s1;
        if (i > 0) {
            hasFixedColumns = true;
            s1 = WhiteLabelUtils.addImageWidthParam(s, ((double)1.0F / (double)i));
            autoColumns = false;
        } else if (i == -1) {
            hasFixedColumns = true;
            s1 = WhiteLabelUtils.addImageWidthParam(s, (double)1.0F);
            autoColumns = true;
        } else {
            hasFixedColumns = false;
            s1 = WhiteLabelUtils.addImageWidthParam(s, ((double)0.0F));
            autoColumns = false;
        }
        debuglogger.d("SetupViews()");
        // Inflated without a parent; the caller takes rootView and attaches it.
        View view = layoutinflater.inflate(2131558537, ((ViewGroup)null));
        View view1 = view.findViewById(2131362470);
        Intrinsics.checkNotNullExpressionValue(view1,
                "findViewById(...)");

        gridView = (ExpandableHeightGridView)view1;

        // Progress at construction time seeds the adapter; layoutGrid reads progress again from
        // the scheme when the image arrives.
        RewardProgress rewardprogress = RewardProgress.create(loyaltyscheme);

        int totalPointsEarned = rewardprogress.currentPoints;

        int totalPointsNeeded = rewardprogress.tierPointValue;
        boolean flag = hasFixedColumns;
        boolean flag1 = autoColumns;
        gridAdapter = new LoyaltyStampAdapter(layoutinflater, stampItems, this, flag, flag1, totalPointsEarned, totalPointsNeeded);
        ExpandableHeightGridView gridView1 = gridView;

        // Each nested null check guards the next use of gridView. Falling out of any of them ends
        // at the uninitialized-property exception after the block, and rootView is assigned only
        // on the path through all of them.
        if (gridView1 != null) {
            gridView1.setAdapter(gridAdapter);
            if (gridView != null) {
                gridView.setExpanded(true);
                if (gridView != null) {
                    gridView.setDisableTouchEvents(true);
                    if (gridView != null) {
                        // The real column count is set by layoutGrid once the image has loaded.
                        gridView.setNumColumns(0);
                        rootView = view;
                        debuglogger.d("LoyaltyStampViewSimple constructor() - loading image width url: %s", s1);
                        BaseFragment fragment = (BaseFragment)fragmentRef.get();

                        // If the fragment is gone or not added, no load starts and nothing here
                        // leads to layoutGrid, so stampItems stays empty.
                        if (fragment != null && fragment.isAdded()) {
                            GridCalculatorTarget grdcalc = new GridCalculatorTarget(this, s1);
                            // The stamp image goes to StampGridImageTarget under a URL built by
                            // createImageUrl from the app's user agent and the stamp URL. That
                            // target lays out the grid itself when stampsPerRow is positive or -1,
                            // and otherwise loads again into grdcalc to derive the columns.
                            WhiteLabelUtils.loadImageIntoBitmapTarget(fragment, WhiteLabelUtils.createImageUrl(fragment.getApp().getUserAgent(), WhiteLabelUtils.addImageWidthParam(loyaltyscheme.getStampImageUrl(), ((double)0.0F))), new StampGridImageTarget(i, this, s1, loyaltydetailfragment, fragment, grdcalc));
                        }

                        return;
                    }
                }
            }
        }

        Intrinsics.throwUninitializedPropertyAccessException("gridView");
        throw null;
    }


    /**
     * Fits the bitmap's width into 1024 by integer division. Width 300 gives 3, 400 gives 2,
     * anything from 513 to 1024 gives 1, and wider images skip the division and also get 1. The
     * result is at least 1 for any width from 1 up; a width of 0 would throw ArithmeticException,
     * which GridCalculatorTarget catches and logs.
     */
    public static int calculateGridColumns(Bitmap itemBitmap) {
        Timber.Forest localDebug = Timber.Forest;
        int numColumns = 1;
        if(itemBitmap.getWidth() <= 1024) {
            StringBuilder grdBuild = new StringBuilder();
            grdBuild.append("calculating grid columns now.. bitmap width: ");
            grdBuild.append(itemBitmap.getWidth());
            localDebug.d(grdBuild.toString());
            numColumns = 1024 / itemBitmap.getWidth();
        }

        StringBuilder columnsLog = new StringBuilder();
        columnsLog.append("Grid columns calculation got num columns: ");
        columnsLog.append(numColumns);
        localDebug.d(columnsLog.toString());
        return numColumns;
    }


    /**
     * Fills the grid with one stamp per point of the card's tier. The points of the current round
     * are collected (all of them on a milestone). A stamp whose position is a reward tier's point
     * value carries that tier's trigger and name; the last one also matches the tier of the points
     * total, so a full card collects the reward that is due.
     */
    public final void fillStamps(RewardProgress rewardprogress) {
        int totalPointsNeeded = rewardprogress.tierPointValue;
        // With tierPointValue 10 and 23 current points, 23 % 10 = 3 stamps are collected, and at a
        // milestone all 10 are. A tierPointValue of 0 or less gives 0 collected, and the loop
        // below adds no stamps, leaving the grid empty.
        int collectedCount = rewardprogress.atTierMilestone ? totalPointsNeeded
                : totalPointsNeeded > 0 ? rewardprogress.currentPoints % totalPointsNeeded : 0;
        // Cleared in place rather than replaced, because the adapter holds this list.
        stampItems.clear();
        for (int position = 1; position <= totalPointsNeeded; position++) {
            // Positions with no entry in tierIndexByPoints become plain stamps with no trigger and
            // no name.
            Integer tierIndex = (Integer) rewardprogress.tierIndexByPoints.get(position);
            RewardTier tier = tierIndex != null ? loyaltyScheme.getRewardTiers().get(tierIndex) : null;
            stampItems.add(new LoyaltyStamp(position, position == totalPointsNeeded, position <= collectedCount,
                    tier != null && tier.isAutoTrigger(), loyaltyScheme.getStampImageUrl(), tier != null ? tier.getName() : null));
        }
    }

    /**
     * Shown callers pass at least 1 column; 0 would throw ArithmeticException at the width
     * division. Worked case: a 1080 px screen with 4 columns gives column width 270 and grid width
     * 1080. With only 3 stamps they span 810 px and the left padding is (1080 - 810) / 2 = 135,
     * centring them. With 7 columns, 1080 / 7 = 154 and the grid is 1078 px wide.
     */
    public final void layoutGrid(int columns, int imgOWidth, int imgOHeight) {
        // Progress is read fresh from loyaltyScheme here, not taken from the constructor's copy.
        RewardProgress rewardprogress = RewardProgress.create(loyaltyScheme);

        int totalPointsNeeded = rewardprogress.tierPointValue;
        Timber.Forest localLogDebug = Timber.Forest;
        StringBuilder stampLog = new StringBuilder();
        stampLog.append("Total to show: ");
        stampLog.append(totalPointsNeeded);
        stampLog.append(" calc grid cols: ");
        stampLog.append(columns);
        stampLog.append(" grid cols: ");
        stampLog.append(columns);
        localLogDebug.d(stampLog.toString());

        ExpandableHeightGridView gridv;
        int finalColumnWidth;

        int screenWidth;
        gridv = gridView;

        if (gridv != null) {
            gridv.setNumColumns(columns);
            Context grcContext = inflater.getContext();
            Resources grcRes = grcContext.getResources();
            DisplayMetrics displayMetrics = grcRes.getDisplayMetrics();

            screenWidth = displayMetrics.widthPixels;
            finalColumnWidth = screenWidth / columns;
            // the column width is also the width of each stamp image
            screenWidth = finalColumnWidth * columns;
            // desiredWidth is the span of the stamps actually shown: the full grid width, or only
            // totalPointsNeeded columns when they fit in one row.
            int desiredWidth = screenWidth;
            if (totalPointsNeeded <= columns) {
                desiredWidth = totalPointsNeeded * finalColumnWidth;
            }

            Rect rect = new Rect();
            ExpandableHeightGridView gridView1 = gridView;
            if (gridView1 != null) {
                gridView1.getSelector().getPadding(rect);
                int selectorPadding = rect.left + rect.right;
                ExpandableHeightGridView gridView2 = gridView;
                int gridViewPl;
                if (gridView2 != null) {
                    // Holds the current left padding only for the log line; it is overwritten next
                    // with the centring padding.
                    gridViewPl = gridView2.getPaddingLeft();
                    localLogDebug.d("Selector padding: " + selectorPadding + " gridview padding left: " + gridViewPl);
                    int widthPixels = displayMetrics.widthPixels;
                    gridViewPl = (widthPixels - desiredWidth) / 2;
                    StringBuilder paddingLog = new StringBuilder();
                    paddingLog.append("imgWidth: ");
                    paddingLog.append(finalColumnWidth);
                    paddingLog.append(" totalToShow: ");
                    paddingLog.append(totalPointsNeeded);
                    paddingLog.append(" totalStampWidth: ");
                    paddingLog.append(desiredWidth);
                    paddingLog.append(" widthpixels: ");
                    paddingLog.append(widthPixels);
                    paddingLog.append(" grid padding left: ");
                    paddingLog.append(gridViewPl);
                    localLogDebug.d(paddingLog.toString());
                    gridv = gridView;
                    if (gridv != null) {
                        ViewGroup.LayoutParams params = gridv.getLayoutParams();
                        ViewGroup.LayoutParams params1 = params;
                        ExpandableHeightGridView gridView4;
                        // When the grid has no layout params, new MATCH_PARENT params (-1, -1) are
                        // set first so the width below has an object to land on.
                        if (params == null) {
                            Timber.i("params is null, creating and setting params!");
                            params = new ViewGroup.LayoutParams(-1, -1);
                            gridView4 = gridView;
                            if (gridView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gridView");
                                throw null;
                            }

                            gridView4.setLayoutParams(params);
                            params1 = params;
                        }

                        gridView4 = gridView;
                        if (gridView4 != null) {
                            localLogDebug.d("Gridview padding left: " + gridView4.getPaddingLeft());
                            // params1 is the object the view holds, either the existing one or the
                            // one just set, so requestLayout below applies this width.
                            params1.width = screenWidth;
                            ExpandableHeightGridView gridView5 = gridView;
                            if (gridView5 != null) {
                                gridView5.setColumnWidth(finalColumnWidth);
                                ExpandableHeightGridView gridView6 = gridView;
                                if (gridView6 != null) {
                                    // Only left padding is kept; top, right and bottom are set to
                                    // 0, replacing whatever the layout gave.
                                    gridView6.setPadding(gridViewPl, 0, 0, 0);
                                    ExpandableHeightGridView gridView7 = gridView;
                                    if (gridView7 != null) {
                                        gridView7.requestLayout();
                                        localLogDebug.d("Set up grid parameters, width: " + screenWidth + " padding left: " + gridViewPl + " number of columns: " + columns);
                                        LoyaltyStampAdapter gridAdapter1 = gridAdapter;
                                        if (gridAdapter1 != null) {
                                            gridAdapter1.scaleDivisor = columns;
                                            gridAdapter1 = gridAdapter;
                                            if (gridAdapter1 != null) {
                                                gridAdapter1.imageWidth = finalColumnWidth;
                                                // Height keeps the image's aspect ratio at the
                                                // column width. A 270 px column with a 200 x 300
                                                // image gives 270 * 300 / 200 = 405, and a zero
                                                // width or height falls back to a square of the
                                                // column width.
                                                if (imgOWidth != 0 && imgOHeight != 0) {
                                                    gridAdapter1 = gridAdapter;
                                                    if (gridAdapter1 != null) {
                                                        gridAdapter1.imageHeight = finalColumnWidth * imgOHeight / imgOWidth;
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                                        throw null;
                                                    }
                                                } else {
                                                    gridAdapter1 = gridAdapter;
                                                    if (gridAdapter1 != null) {
                                                        gridAdapter1.imageHeight = finalColumnWidth;
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                                        throw null;
                                                    }
                                                }

                                                gridAdapter1 = gridAdapter;
                                                if (gridAdapter1 != null) {
                                                    gridAdapter1.loaded = true;
                                                    gridAdapter1 = gridAdapter;
                                                    if (gridAdapter1 != null) {
                                                        // resizeWidth carries the current points and
                                                        // resizeHeight the points of the tier;
                                                        // StampClickListener passes resizeWidth as the depth
                                                        // of onTierRewardCollect.
                                                        gridAdapter1.resizeWidth = rewardprogress.currentPoints;
                                                        gridAdapter1 = gridAdapter;
                                                        if (gridAdapter1 != null) {
                                                            gridAdapter1.resizeHeight = totalPointsNeeded;
                                                            gridAdapter1 = gridAdapter;
                                                            if (gridAdapter1 != null) {
                                                                // Stamps are refilled before the notify, so the
                                                                // adapter redraws from the new list.
                                                                fillStamps(rewardprogress);
                                                                gridAdapter1.notifyDataSetChanged();
                                                                return;
                                                            }

                                                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                                            throw null;
                                                        }

                                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                                        throw null;
                                                    }

                                                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                                    throw null;
                                                }

                                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                                throw null;
                                            }

                                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                            throw null;
                                        }

                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                        throw null;
                                    }
                                }
                            }
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("gridView");
                        throw null;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("gridView");
                    throw null;
                }

                Intrinsics.throwUninitializedPropertyAccessException("gridView");
                throw null;
            }

            Intrinsics.throwUninitializedPropertyAccessException("gridView");
            throw null;
        }

        Intrinsics.throwUninitializedPropertyAccessException("gridView");
        throw null;
    }
}
