/*
 * Lays out the style's text in a StaticLayout sized to the canvas clip bounds minus padding, then
 * draws it at a computed offset. From API 23 on, the horizontal and vertical alignment strings
 * pick the layout alignment and the top offset. Older versions draw at the padding corner with
 * normal alignment. Every draw rereads the whole style, so style changes take effect on the next
 * draw.
 */
package app.form;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import java.util.Objects;

public final class TextOverlay extends OverlayDrawer {

	// Text Style Attributes
	public final TextOverlayStyle style;
	public final TextPaint textPaint;
	/**
	 * When non-zero, spacing / 1.5 is added to the style padding on each draw; 3.0 with padding 8
	 * gives 10.
	 */
	public double extraSpacing;
	public float padding;

	public TextOverlay(TextOverlayStyle style) {
		this.style = style;
		TextPaint textPaint = new TextPaint(1);
		this.textPaint = textPaint;
		Typeface typeface = style.getTypeface();
		textPaint.setTypeface(typeface != null ? Typeface.create(typeface, 1) : Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.LEFT);
		this.padding = 8.0f;
	}

	@Override
	public final void draw(Canvas canvas) {
		TextOverlayStyle style = this.style;
		String textOnImage = style.getTextOnImage();
		if (textOnImage == null) {
			return;
		}
		Rect clipBounds = canvas.getClipBounds();
		TextPaint textPaint = this.textPaint;
		textPaint.setTextSize(style.getTextSize());
		textPaint.setColor(style.getTextColor());
		float basePadding = style.getPadding();
		// Padding is reset from the style before the spacing is added, so repeated draws do not
		// stack it.
		this.padding = basePadding;
		double spacing = this.extraSpacing;
		if (spacing != 0.0d) {
			this.padding = ((float) (spacing / 1.5d)) + basePadding;
		}
		float left = this.padding;
		int height = (int) (clipBounds.height() - (this.padding * 2));
		int width = (int) (clipBounds.width() - (this.padding * 2));
		// Nothing is drawn when the padding on both sides exceeds the clip height or width.
		if (height < 0 || width < 0) {
			return;
		}
		StaticLayout staticLayout;
		float top = left;
		if (Build.VERSION.SDK_INT >= 23) {
			StaticLayout.Builder builder = StaticLayout.Builder.obtain(String.valueOf(style.getTextOnImage()), 0, String.valueOf(style.getTextOnImage()).length(), textPaint, width);
			if (Objects.equals(style.getHorizontalAlign(), "left")) {
				builder.setTextDirection(TextDirectionHeuristics.LTR);
				builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
			} else if (Objects.equals(style.getHorizontalAlign(), "right")) {
				builder.setTextDirection(TextDirectionHeuristics.RTL);
				builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
			} else {
				builder.setTextDirection(TextDirectionHeuristics.LTR);
				builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
			}
			StaticLayout builtLayout = builder.build();
			if (Objects.equals(style.getVerticalAlign(), "middle")) {
				Rect rect = new Rect();
				textPaint.getTextBounds(textOnImage, 0, textOnImage.length(), rect);
				// With inner height 184, a bounds centre of −10 and a layout height of 60, top
				// becomes 92 + 10 − 30 = 72.
				top = (height / 2) - rect.exactCenterY();
				staticLayout = builtLayout;
				top -= staticLayout.getHeight() / 2;
			} else {
				staticLayout = builtLayout;
				if (Objects.equals(style.getVerticalAlign(), "bottom")) {
					Rect rect2 = new Rect();
					textPaint.getTextBounds(textOnImage, 0, textOnImage.length(), rect2);
					// The layout's bottom sits padding above the clip bottom; any other vertical
					// value keeps top at the padding.
					top = (clipBounds.height() - this.padding) - staticLayout.getHeight();
				}
			}
		} else {
			staticLayout = new StaticLayout(String.valueOf(style.getTextOnImage()), textPaint, clipBounds.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
		}
		// Save and restore keep the translation from reaching later drawing on this canvas.
		canvas.save();
		canvas.translate(left, top);
		staticLayout.draw(canvas);
		canvas.restore();
	}
}
