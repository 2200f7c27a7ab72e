/*
 * Acts as a WebView client that catches the page's request for Google Pay's pay.js and answers it
 * with one JavaScript response. That response is the pay.js fetched from the network, followed by
 * the app's raw googlepay_webview resource, so the page runs both as a single script. Every other
 * request goes to the base client. If the fetch fails with an IOException, null is returned, and
 * the WebView then loads the request itself.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MabWebViewFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

@Keep
public class GooglePayWebViewClient extends BaseWebViewClient {

    /**
     * The parent fragment is held weakly so this client does not keep the fragment alive.
     */
    protected final WeakReference<MabWebViewFragment> parentFragmentRef;
    private Activity act;
    final String payJsUrl = "https://pay.google.com/gp/p/js/pay.js";

    public GooglePayWebViewClient(Activity act,
                                  String androidClientId,
                                  String iosClientId,
                                  PayWebViewOptions options,
                                  MabWebViewFragment parentFragment) {
        super(androidClientId, iosClientId, options);
        this.act = act;
        this.parentFragmentRef = new WeakReference<>(parentFragment);
    }

    /**
     * Labels the combined stream as JavaScript decoded as UTF-8.
     */
    private WebResourceResponse getUtf8EncodedWebResourceResponse(InputStream inputStream) {
        return new WebResourceResponse("text/javascript", "UTF-8", inputStream);
    }

    // Serves Google's pay.js followed by the bundled googlepay_webview script as one stream
    private WebResourceResponse getWebResourceResponseFromString(Resources resources) {
        try {
            Vector<InputStream> streams = new Vector<>(2);
            URL payJsUrl = new URL("https://pay.google.com/gp/p/js/pay.js");
            // Wrapping the connection with Firebase Performance lets that library record this
            // network fetch.
            URLConnection payJsConnection = (URLConnection) FirebasePerfUrlConnection.instrument(payJsUrl.openConnection());
            // getInputStream performs the network request here, inside shouldInterceptRequest,
            // which WebView calls off the main thread.
            streams.add(payJsConnection.getInputStream());

            // The raw resource is found by name at run time, in the package of the activity passed
            // to the constructor.
            int resourceId = resources.getIdentifier("googlepay_webview", "raw", act.getPackageName());
            streams.add(resources.openRawResource(resourceId));
            Enumeration<InputStream> enumeration = streams.elements();
            // SequenceInputStream reads pay.js to its end before it starts the bundled script, so
            // the bundled code runs after pay.js.
            SequenceInputStream sequenceInputStream = new SequenceInputStream(enumeration);
            InputStreamReader isr = new InputStreamReader(sequenceInputStream);
            return getUtf8EncodedWebResourceResponse(sequenceInputStream);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The URL must match the pay.js address exactly, except for letter case; a query string or
        // a different path is not intercepted.
        if (request.getUrl().toString().compareToIgnoreCase(payJsUrl) == 0) {
            return getWebResourceResponseFromString(view.getResources());
        }
        return super.shouldInterceptRequest(view, request);
    }

}
