package app.loyalty;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Works out the column count from the loaded bitmap's width, then lays out the grid.
 */
public final class GridCalculatorTarget extends com.bumptech.glide.request.target.CustomTarget {

    public final LoyaltyStampView stampView;
    public final String imageUrl;

    public GridCalculatorTarget(LoyaltyStampView stampv,  String imgUrl) {
        stampView = stampv;
        imageUrl = imgUrl;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        r7.b_2 clearedLogger = Wa.c_2.a;
        clearedLogger.b("load cleared for: %s", new Object[]{imageUrl});
    }

    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        LoyaltyStampView  imgview = stampView;
        Bitmap bitm = (Bitmap)obj;

        // Exceptions are logged and swallowed. A zero-width bitmap, for example, makes the column
        // division throw.
        try {
            r7.b_2 readyLogger = Wa.c_2.a;
            readyLogger.b("loyaltyStampViewGridCalculator - onResourceReady()");
            int columns = LoyaltyStampView.calculateGridColumns(bitm);
            imgview.layoutGrid(columns, bitm.getWidth(), bitm.getHeight());
        } catch (Exception exception) {
            r7.b_2 errorLogger = Wa.c_2.a;
            errorLogger.d(exception, "Exception when getting bitmap");
        }
    }
}
