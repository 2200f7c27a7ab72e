/*
 * Runs a web view tile with a cached image fallback. A page that finishes without errors is
 * snapshotted 1.5 seconds later by a posted DeferredAction into a cache file named from cacheKey.
 * When loading fails, onReceivedError sets hasErrors and loads the bundled error page;
 * onPageStarted hides the view for that page and keeps the flag, and onPageFinished then shows the
 * cached cover if one exists, otherwise makes the web view visible. Any other page start clears
 * hasErrors.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import timber.log.Timber;

public final class SmartTileWebViewClient extends WebViewClient {

    public static final int MODE_DEFAULT = 0;
    public final Context context;
    public final ImageView coverImage;
    public final String cacheKey;
    public boolean hasErrors;

    public SmartTileWebViewClient(Context context, String cacheKey, ImageView coverImage) {
        this.context = context;
        this.coverImage = coverImage;
        this.cacheKey = cacheKey;
        hasErrors = false;
    }

    public void loadCoverFromCache() {
        // Same character replacement as the snapshot writer, so both refer to one file.
        String s = cacheKey.replace("/", "_").replace(".", "_").replace(":", "_");
        File file = new File(context.getCacheDir(), s);

        // With no cover view nothing happens, not even the file check.
        if (coverImage != null) {
            if (file.exists()) {
                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file))) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    int i = 0;
                    // Reads the file one byte at a time through the buffer until end of stream.
                    for (;;) {
                        i = bufferedInputStream.read();
                        if (i == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(i);
                    }
                    byte abyte[] = byteArrayOutputStream.toByteArray();

                    coverImage.setImageBitmap(BitmapFactory.decodeByteArray(abyte, 0, abyte.length));
                    coverImage.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    // A failed read only logs, leaving the cover's visibility as it was.
                    Timber.e(e, "Failed to load cover image for smart tile", new Object[0]);
                }
            } else {
               // No cached snapshot yet, so the cover stays hidden.
               coverImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        Timber.d("onPageFinished url: " + s + " hasErrors: " + hasErrors, new Object[0]);
        // hasErrors stays true through the error page's own start, so this branch runs when that
        // page finishes.
        if (hasErrors) {
            String cacheKey = this.cacheKey.replace("/", "_").replace(".", "_").replace(":", "_");
            File f = new File(context.getCacheDir(), cacheKey);
            if (f.exists()) {
                loadCoverFromCache();
            } else {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            // The snapshot runs 1500 ms later on the web view's thread, with this client as target
            // and the web view as payload.
            webView.postDelayed(new DeferredAction(0, this, webView), 1500L);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        Timber.d("onPageStarted()", new Object[0]);
        // Must equal the URL loaded in onReceivedError; matching it keeps hasErrors set, while any
        // other URL resets it.
        if ("file:///android_asset/error.htm".equals(s)) {
            webView.setVisibility(View.GONE);
        } else {
            hasErrors = false;
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        Timber.d("Web view received error, code: " + i + " description: " + s + " failingUrl: " + s1, new Object[0]);
        hasErrors = true;
        String cacheKey = this.cacheKey.replace("/", "_").replace(".", "_").replace(":", "_");
        File f = new File(context.getCacheDir(), cacheKey);
        Timber.Forest logger = Timber.Forest;
        logger.d("Setting has errors, has placeholder: " + f.exists());
        // Loading the error page triggers onPageStarted and onPageFinished for it, which drive the
        // fallback.
        webView.loadUrl("file:///android_asset/error.htm");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        boolean result = false;
        try {
            // Any exception from the helper is logged and yields false, letting the web view load
            // the URL itself.
            result = UiUtils.shouldOverrideUrl(webView, webResourceRequest.getUrl());
        } catch (Exception e) {
            Timber.e(e, "Failed to override url loading in smart tile", new Object[0]);
        }
        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        boolean result = false;
        try {
            result = UiUtils.shouldOverrideUrl(webView, Uri.parse(s));
        } catch (Exception e) {
            Timber.e(e, "Failed to override url loading in smart tile", new Object[0]);
        }
        return result;
    }
}
