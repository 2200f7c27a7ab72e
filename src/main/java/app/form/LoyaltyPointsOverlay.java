/*
 * Paints two numbers taken from the LoyaltyScheme in config.tag onto the canvas clip area, split
 * by a diagonal line. The numbers are the RewardProgress points snapshot and tier point value. The
 * colour comes from config.logLevel and the bold font from config.buffer. Both labels get one text
 * size, sized to fit the longer label within a fixed width.
 */
package app.form;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.messaging.MessengerIpcClient;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardProgress;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

public final class LoyaltyPointsOverlay extends OverlayDrawer {

    /**
     * Shared with the caller and read on every draw, so changes to tag or logLevel show on the
     * next draw; buffer is read only once, in the constructor.
     */
    public final MessengerIpcClient config;
    public final Paint paint;
    public final float padding;

    public LoyaltyPointsOverlay(MessengerIpcClient config) {
        this.config = config;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the bold style is applied to config.buffer when it holds
        // a Typeface.
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setTextAlign(Paint.Align.LEFT);
        Typeface typeface = (Typeface) config.buffer;
        paint.setTypeface(typeface != null ? Typeface.create(typeface, 1) : Typeface.DEFAULT_BOLD);
        paint.setStrokeWidth(6.0f);
        this.padding = 8.0f;
    }

    @Override
    public final void draw(Canvas canvas) {
        MessengerIpcClient config = this.config;
        LoyaltyScheme scheme = (LoyaltyScheme) config.tag;
        String tierText = null;
        // RewardProgress is built only when a scheme and its loyalty points exist; otherwise the
        // label stays null.
        RewardProgress progress = scheme != null && scheme.getLoyaltyPoints() != null ? RewardProgress.create((LoyaltyScheme) config.tag) : null;
        String pointsText = progress != null ? String.valueOf(progress.pointsSnapshot) : null;
        LoyaltyScheme scheme2 = (LoyaltyScheme) config.tag;
        RewardProgress progress2 = scheme2 != null && scheme2.getLoyaltyPoints() != null ? RewardProgress.create((LoyaltyScheme) config.tag) : null;
        if (progress2 != null) {
            tierText = String.valueOf(progress2.tierPointValue);
        }
        // Nothing is drawn unless both labels are present.
        if (pointsText == null || tierText == null) {
            return;
        }
        Rect clipBounds = canvas.getClipBounds();
        float height = clipBounds.height();
        float two = 2;
        float halfHeight = height / two;
        Paint paint = this.paint;
        paint.setColor(config.logLevel);
        // Draws a line rising from lower left to upper right; for a clip height of 200, halfHeight
        // is 100 and the line runs from (58, 167) to (142, 33).
        canvas.drawLine((halfHeight / 2.0f) + this.padding, (height - (halfHeight / 4.0f)) - this.padding, (halfHeight / 2.0f) + halfHeight - this.padding, (halfHeight / 4.0f) + this.padding, paint);
        // This equals halfHeight × √2 / 2, about 70.7 for halfHeight 100; it is both the starting
        // text size and the target text width.
        float hScaleFactor = (float) (Math.sqrt(halfHeight * two * halfHeight) / two);
        paint.setTextSize(hScaleFactor);
        String text = pointsText.length() > tierText.length() ? pointsText : tierText;
        // A single-character label would give a poor measure, so both labels are joined, e.g. "5"
        // and "3" become "53".
        if (text.length() <= 1) {
            text = pointsText + tierText;
        }
        // Grow or shrink the text size until the longest label fits the available width
        Paint measurePaint = new Paint();
        measurePaint.setTypeface(paint.getTypeface());
        measurePaint.setTextSize(paint.getTextSize());
        // The first loop grows the size until the text reaches the target width. The second
        // shrinks it until the text fits, stopping at size 1, which leaves about the largest
        // whole-step size that fits.
        while (measurePaint.measureText(text) < hScaleFactor) {
            measurePaint.setTextSize(measurePaint.getTextSize() + 1);
        }
        while (measurePaint.measureText(text) > hScaleFactor && measurePaint.getTextSize() > 1.0d) {
            measurePaint.setTextSize(measurePaint.getTextSize() - 1);
        }
        paint.setTextSize(measurePaint.getTextSize());
        float measureText = paint.measureText(pointsText);
        Rect rect = new Rect();
        paint.getTextBounds(pointsText, 0, pointsText.length(), rect);
        int textHeight = rect.height();
        // The points label ends padding short of x = halfHeight, on baseline halfHeight. The tier
        // label starts padding past it, one points-text height lower.
        canvas.drawText(pointsText, (halfHeight - measureText) - this.padding, halfHeight, paint);
        canvas.drawText(tierText, this.padding + halfHeight, halfHeight + textHeight, paint);
    }
}
