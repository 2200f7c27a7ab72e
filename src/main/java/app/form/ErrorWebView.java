/*
 * A WebView that carries an error message and a saved-error-state flag, exposed through getters;
 * this class never sets either field itself.
 */
package app.form;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public final class ErrorWebView extends WebView {

	public String errorMessage;
	public boolean hasSavedErrorState;

	public ErrorWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
	}

	public final String getErrorMessage() {
		return this.errorMessage;
	}

	public final boolean getHasSavedErrorState() {
		return this.hasSavedErrorState;
	}
}
