/*
 * Finishes a hero image payload request. On success it gzips the raw payload, base64-encodes it
 * and opens the hero image's url in the web view, either posting the encoded bytes as the body or
 * appending them as a data query parameter. Whatever the result type, it then removes itself from
 * MenuItemsHolder.pendingRequests, which kept it reachable while the request was pending.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.vallera.podifi.android.sdk.message.GetHeroImagePayloadMessage;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import logging.Logger;
import logging.AppLogger;

/**
 * Sends the hero image payload, gzipped and base64 encoded, to the web view, use with {@link MenuItemsHolder}.
 */
public final class HeroPayloadCallback extends ResultCallback {
    public final WebView webView;
    public final HeroImage heroImage;

    public HeroPayloadCallback(final WebView webView, final HeroImage heroImage) {
        this.webView = webView;
        this.heroImage = heroImage;
    }

    @Override
    public final void onResult(Object ret) {
        GetHeroImagePayloadMessage message = (GetHeroImagePayloadMessage) ret;
        AppLogger.logger.info("Web view end post: %s", System.currentTimeMillis());
        if (message.getType() == GetHeroImagePayloadMessage.Type.SUCCESS) {
            byte[] rawPayload = message.getPayload();
            // Stays empty if compression throws, so the page is then opened with an empty payload.
            byte[] payload = new byte[0];
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream(rawPayload.length);
                OutputStream gzipStream = new GZIPOutputStream(byteStream);
                gzipStream.write(rawPayload);
                // Closing the gzip stream writes its trailer; reading byteStream before this would
                // give incomplete gzip data.
                gzipStream.close();
                payload = byteStream.toByteArray();
                byteStream.close();
            } catch (IOException e) {
                AppLogger.logger.error(e, "gzip compression failed");
            }
            Logger logger = AppLogger.logger;
            logger.info("Got payload: %s", new String(rawPayload));

            // Base64.DEFAULT inserts line breaks into longer output, and those bytes are sent as
            // they are.
            byte[] encodedPayload = Base64.encode(payload, Base64.DEFAULT);
            if (webView != null && heroImage != null && encodedPayload != null) {
                String baseUrl = heroImage.getImageUrl();
                boolean usePost = heroImage.isPost();
                if (usePost) {
                    logger.info("Using url: %s handling as POST", baseUrl);
                    webView.postUrl(baseUrl, encodedPayload);
                } else {
                    // appendQueryParameter percent-encodes the base64 text, so characters such as
                    // +, / and line breaks survive in the query.
                    String url = Uri.parse(baseUrl).buildUpon()
                            .appendQueryParameter("data", new String(encodedPayload)).toString();
                    logger.info("Using url: %s handling as GET", url);
                    webView.loadUrl(url);
                }
            } else {
                logger.warn("Could not execute: webView: %s hero: %w, payload: %s", webView,
                        heroImage, encodedPayload);
            }
        }
        MenuItemsHolder.pendingRequests.remove(this);
    }
}
