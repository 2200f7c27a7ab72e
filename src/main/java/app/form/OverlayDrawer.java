/*
 * Base type for anything that paints onto a given canvas.
 */
package app.form;

import android.graphics.Canvas;

public abstract class OverlayDrawer {

	public abstract void draw(Canvas canvas);
}
