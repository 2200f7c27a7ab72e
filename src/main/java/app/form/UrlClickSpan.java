package app.form;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Hands the clicked link's URL to the callback. With a null callback a click does nothing.
 */
public final class UrlClickSpan extends ClickableSpan {

	public final URLSpan span;
	public final T8.b_2 callback;

	public UrlClickSpan(URLSpan span, T8.b_2 callback) {
		super();
		this.span = span;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		String url = this.span.getURL();
		// Upgrade plain http links to https before handing them to the callback
		String secureUrl = ia.n_2.X(url, "http://", true, "https://");
		T8.b_2 callback = this.callback;
		if (callback != null) {
			callback.invoke(secureUrl);
		}
	}
}
