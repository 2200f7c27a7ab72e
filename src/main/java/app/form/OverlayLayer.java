package app.form;

import android.graphics.Canvas;

/**
 * A badge drawn over an image view's content, below its text overlay.
 */
public interface OverlayLayer {

	void drawBadge(Canvas canvas);
}
