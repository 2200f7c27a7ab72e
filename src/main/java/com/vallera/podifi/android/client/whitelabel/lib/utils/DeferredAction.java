/*
 * A Runnable whose behaviour is selected by mode, with target and payload cast to the types that
 * mode expects. SmartTileWebViewClient posts mode 0 with itself as target and the WebView as
 * payload, capturing a snapshot into the cache file its loadCoverFromCache reads back. Mode 1
 * hands the payload to a ResultCallback, and the Site constructor sets mode 2, which falls to the
 * default branch to open the dialer.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.vallera.podifi.android.sdk.model.Site;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import timber.log.Timber;

public final class DeferredAction implements Runnable {

    public final int mode;
    public final Object target;
    public final Object payload;

    public DeferredAction(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Note the argument order: payload first, target second; mode 2 is handled by the default
     * branch of run.
     */
    public DeferredAction(Site payload, Context target) {
        mode = 2;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void run() {
        // mode 0 caches a snapshot of the web view, mode 1 forwards the payload to a callback,
        // any other mode dials the site's contact phone
        switch (mode) {

            case 0: {
                SmartTileWebViewClient client = (SmartTileWebViewClient)target;
                WebView webView = (WebView)payload;

                // The cover placeholder is hidden first, even when the snapshot is skipped below.
                if (client.coverImage != null) {
                    client.coverImage.setVisibility(View.GONE);
                }

                // Bitmap.createBitmap rejects a zero width or height, so a web view that has not
                // been laid out is skipped.
                if (webView != null && webView.getHeight() > 0 && webView.getWidth() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);

                    webView.layout(0, 0, webView.getLayoutParams().width, webView.getLayoutParams().height);
                    webView.draw(canvas);

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    // PNG is lossless, so the quality argument has no effect.
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream);

                    byte[] bitmapData = outputStream.toByteArray();

                    FileOutputStream fileOutputStream = null;
                    // Must match the replacement in SmartTileWebViewClient so both sides use the
                    // same file; for example "a.b/c:1" becomes "a_b_c_1".
                    String cacheKey = client.cacheKey.replace("/", "_").replace(".", "_").replace(":", "_");

                    try {
                        File f = new File(client.context.getCacheDir(), cacheKey);

                        fileOutputStream = new FileOutputStream(f);

                        fileOutputStream.write(bitmapData);
                    } catch (Exception e) {
                        // A failed write only prints the trace and the snapshot is not retried.
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                break;
            }

            case 1: {
                ResultCallback callback = (ResultCallback)target;

                callback.onResult(payload);

                break;
            }

            default:
                try {
                    Site site = (Site)payload;
                    if (site != null) {
                        String phone = site.getContactPhone();
                        if (phone != null) {
                            // The number is trimmed and prefixed with the tel scheme; ACTION_DIAL
                            // opens the dialer with it filled in rather than placing the call.
                            String phoneUrl = "tel:" + phone.trim();
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse(phoneUrl));
                            Context activity = (Context)target;
                            if (activity != null) {
                                activity.startActivity(callIntent);
                            }
                        }

                    }
                } catch (Exception e) {
                    // Failures such as a payload of the wrong type or no activity able to dial are
                    // logged, not rethrown.
                    Timber.e(e, "Exception when starting activity for call", new Object[0]);
                }
        }
    }
}
