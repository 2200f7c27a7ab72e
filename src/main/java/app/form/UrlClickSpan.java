/*
 * A clickable span that passes its wrapped link's URL to a callback, rewriting an http scheme to
 * https first.
 */
package app.form;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

public final class UrlClickSpan extends ClickableSpan {

	public final URLSpan span;
	public final kotlin.jvm.functions.Function1 callback;

	public UrlClickSpan(URLSpan span, kotlin.jvm.functions.Function1 callback) {
		super();
		this.span = span;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		String url = this.span.getURL();
		// Upgrade plain http links to https before handing them to the callback
		String secureUrl = url.regionMatches(true, 0, "http://", 0, 7) ? "https://" + url.substring(7) : url;
		kotlin.jvm.functions.Function1 callback = this.callback;
		// With no callback, a click does nothing.
		if (callback != null) {
			callback.invoke(secureUrl);
		}
	}
}
