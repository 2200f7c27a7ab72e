/*
 * Draws a small filled circle in the top-right corner of a canvas, inset by the margin, and lets
 * an optional overlay paint inside that circle.
 */
package app.form;

import android.graphics.Canvas;
import android.graphics.Path;

public final class ClippedCircleBadge implements OverlayLayer {

	public final int color;
	public OverlayDrawer overlay;
	public final float margin;
	public final Path clipPath;

	public ClippedCircleBadge(int color, float margin) {
		this.color = color;
		this.margin = margin;
		this.clipPath = new Path();
	}

	public final void drawBadge(Canvas canvas) {
		canvas.save();
		// The badge diameter is one sixth of the shorter canvas side; for a 600×900 canvas it is
		// 100, so the radius is 50 and the origin moves to (500 − margin, margin).
		float size = (canvas.getWidth() < canvas.getHeight() ? canvas.getWidth() : canvas.getHeight()) / 6.0f;
		canvas.translate((canvas.getWidth() - this.margin) - size, this.margin);
		Path path = this.clipPath;
		path.rewind();
		float radius = size / 2.0f;
		path.addCircle(radius, radius, radius, Path.Direction.CW);
		// The clip is set before the fill and the overlay, so both stay inside the circle; restore
		// then removes the clip and the translation.
		canvas.clipPath(path);
		canvas.drawColor(this.color);
		OverlayDrawer overlayDrawer = this.overlay;
		if (overlayDrawer != null) {
			overlayDrawer.draw(canvas);
		}
		canvas.restore();
	}
}
