/*
 * Draws a debug line over a carousel RecyclerView after its items are drawn, once for each entry
 * in the decoration list. For each entry it sets the stroke width from a dimension resource and
 * blends two colors into the paint. It then reads the carousel layout manager's orientation helper
 * to pick the line's endpoints. When the manager's G0 check is true, the line runs vertically
 * along x = 0; otherwise it runs horizontally along y = 0.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appconfig.AppConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint;

    public final List itemDecorations = Collections.unmodifiableList(new ArrayList());

    public CarouselDebugDecoration() {
        Paint paint = new Paint();
        this.paint = paint;
        paint.setStrokeWidth(5.0f);
        paint.setColor(-65281);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // The stroke width is reloaded from the resource on every draw pass, which replaces the
        // width of 5 set in the constructor.
        this.paint.setStrokeWidth(recyclerView.getResources()
        .getDimension(2131165459));
        for (ScreenType screenType : (List<ScreenType>) this.itemDecorations) {
            int i = -65281;
            int i2 = -16776961;

            ThreadLocal threadLocal = AppConfiguration.threadLocal;
            // Each channel is a linear blend with weight 0.0f on i2 and 1.0f on i. For example,
            // alpha = alpha(i2)*0 + alpha(i)*1 = alpha(i), so the paint ends up with exactly color
            // i.
            int alpha = (int) ((Color.alpha(i2) * 0.0f) + (Color.alpha(i) * (1.0f - 0.0f)));
            int red = (int) ((Color.red(i2) * 0.0f) + (Color.red(i) * (1.0f - 0.0f)));
            int green = (int) ((Color.green(i2) * 0.0f) + (Color.green(i) * (1.0f - 0.0f)));
            int blue = (int) ((Color.blue(i2) * 0.0f) + (Color.blue(i) * (1.0f - 0.0f)));

            this.paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            boolean gInputNotAutoFill2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).G0();
            int i6 = 0;
            // Vertical case: the start y is 0 for helper kind 0 and the manager's E() for other
            // kinds. The end y is getEndAfterPadding, which is the full height for kind 0 and the
            // height minus bottom padding otherwise.
            if (gInputNotAutoFill2) {
                CarouselOrientationHelper carouselOrientationHelper2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                switch (carouselOrientationHelper2.noIntentSolution) {
                    case 0:
                        break;
                    default:
                        i6 = carouselOrientationHelper2.carouselLayoutManager.E();
                        break;
                }
                float f2 = i6;

                float f3 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p.getEndAfterPadding();

                canvas.drawLine(0.0f, f2, 0.0f, f3, this.paint);
            } else {
                CarouselOrientationHelper carouselOrientationHelper3 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                switch (carouselOrientationHelper3.noIntentSolution) {
                    case 0:
                        i6 = carouselOrientationHelper3.carouselLayoutManager.C();
                        break;
                    default:
                        break;
                }
                float f4 = i6;

                float f5 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p.getStartAfterPadding();

                canvas.drawLine(f4, 0.0f, f5, 0.0f, this.paint);
            }
        }
    }
}
