/*
 * Glide target for the second stamp image load, used when the scheme's stamps-per-row is neither
 * positive nor -1. The loaded bitmap's width gives a column count through
 * LoyaltyStampView.calculateGridColumns, and that count goes to layoutGrid together with the
 * bitmap's width and height. Any exception in that step is logged and dropped.
 */
package app.loyalty;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import timber.log.Timber;

public final class GridCalculatorTarget extends com.bumptech.glide.request.target.CustomTarget {

    public final LoyaltyStampView stampView;
    public final String imageUrl;

    public GridCalculatorTarget(LoyaltyStampView stampv,  String imgUrl) {
        stampView = stampv;
        imageUrl = imgUrl;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        Timber.Forest clearedLogger = Timber.Forest;
        // imageUrl is used only in this log line.
        clearedLogger.d("load cleared for: %s", new Object[]{imageUrl});
    }

    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        LoyaltyStampView  imgview = stampView;
        Bitmap bitm = (Bitmap)obj;

        try {
            Timber.Forest readyLogger = Timber.Forest;
            readyLogger.d("loyaltyStampViewGridCalculator - onResourceReady()");
            int columns = LoyaltyStampView.calculateGridColumns(bitm);
            imgview.layoutGrid(columns, bitm.getWidth(), bitm.getHeight());
        } catch (Exception exception) {
            Timber.Forest errorLogger = Timber.Forest;
            errorLogger.e(exception, "Exception when getting bitmap");
        }
    }
}
