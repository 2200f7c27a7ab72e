/*
 * Supplies the font, size, colour, padding, text and alignment strings that TextOverlay reads.
 */
package app.form;

import android.graphics.Typeface;

public interface TextOverlayStyle {
	Typeface getTypeface();
	float getTextSize();
	int getTextColor();
	float getPadding();
	String getTextOnImage();
	String getHorizontalAlign();
	String getVerticalAlign();
}
