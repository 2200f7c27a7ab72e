package app.dispatch;

import app.form.WhatsNewView;

import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;

import kotlin.jvm.functions.Function1;

/**
 * Receives the URL of a link tapped in a view's text. Kind 7 (WhatsNewView) opens it in the web
 * view of the view's main activity, as links in a detail text do.
 */
public final class LinkClickListener implements Function1 {
    public final Object target;
    public final int kind;

    public LinkClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object url) {
        WhatsNewView view = (WhatsNewView) this.target;
        // Without a main activity there is nothing to open the link in.
        if (view.getAct() != null) {
            view.getAct().navigator.onScreenResourceForwardingToWebView("", (String) url, false,
                    new DisplayAttributes(false, true, false, false, false, 0.0f, null, false, false, false, 1000), null);
        }
        return null;
    }
}
