/*
 * Glide target for the first stamp image load started by the LoyaltyStampView constructor.
 * columnCount is the scheme's stamps-per-row. A positive count lays the grid out with that many
 * columns, and -1 lays it out in a single column. Any other value loads the image again into
 * gridCallback, which derives the columns from the image width. Exceptions thrown in that step are
 * logged and dropped.
 */
package app.loyalty;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import timber.log.Timber;

public final class StampGridImageTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final int columnCount;
    public final LoyaltyStampView gridView;
    public final String imageUrl;
    /**
     * fragment and fragmentOwner both come from the constructor's detail fragment, one directly
     * and one through its weak reference, so in the shown call they are the same object.
     */
    public final BaseFragment fragment;
    public final BaseFragment fragmentOwner;
    public final GridCalculatorTarget gridCallback;

    public StampGridImageTarget(int colCount, LoyaltyStampView stampview, String imgUrl, LoyaltyDetailFragment loyaltydetailfragment, BaseFragment basefragment, GridCalculatorTarget gridcallback) {
        columnCount = colCount;
        gridView = stampview;
        imageUrl = imgUrl;
        fragment = loyaltydetailfragment;
        fragmentOwner = basefragment;
        gridCallback = gridcallback;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        Timber.d("load cleared for drawable %s", gridView.loyaltyScheme.getStampImageUrl());
    }

    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap)obj;
        try {
            if (columnCount > 0) {
                gridView.layoutGrid(columnCount, bitmap.getWidth(), bitmap.getHeight());
            } else if (columnCount == -1) {
                gridView.layoutGrid(1, bitmap.getWidth(), bitmap.getHeight());
            } else {
                Timber.d("LoyaltyStampViewSimple constructor() - loading image now into grid calculator, url : %s scheme name: %s", imageUrl, gridView.loyaltyScheme.getName());
                // Taken only when stampsPerRow was 0 or below and not -1, the same case in which
                // the constructor built imageUrl with a width fraction of 0.0.
                WhiteLabelUtils.loadImageIntoBitmapTarget(fragment, WhiteLabelUtils.createImageUrl(fragmentOwner.getApp().getUserAgent(), WhiteLabelUtils.addImageWidthParam(imageUrl, 0.0)), gridCallback);
            }
        } catch (Exception exception) {

            String s = "In constructor - Exception when getting bitmap";
            Timber.Forest debuglogger = Timber.Forest;
            debuglogger.e(exception, s);
        }
        // Logged after every call, whether the try block finished or threw.
        Timber.d("In constructor - onResourceReady");
    }
}
