/*
 * Completes the ${wallet} path of loadUrl. It takes the wallet search result, serialises the
 * wallet items to JSON, url-encodes that text and substitutes it for the placeholder. It then
 * hands the finished url back to MenuItemsHolder.loadUrl with the original POST flag. On a failed
 * search or an empty wallet the placeholder becomes an empty string, so the url is still loaded.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;

import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;

/**
 * Fills the wallet parameter of a url from a wallet search and loads the url, use with {@link MenuItemsHolder}.
 */
public final class WalletSearchCallback extends ResultCallback {
    public final String urlTemplate;
    public final WebView webView;
    public final boolean usePost;

    public WalletSearchCallback(final WebView webView, final String urlTemplate, final boolean usePost) {
        this.urlTemplate = urlTemplate;
        this.webView = webView;
        this.usePost = usePost;
    }

    @Override
    public final void onResult(final Object ret) {
        SearchResultMessage message = (SearchResultMessage) ret;
        // Stays empty unless serialisation succeeds, which is why an empty wallet or a failed
        // search loads the url without data.
        String walletParam = "";
        if (message != null && message.getType() == SearchResultMessage.Type.SUCCESS
                && message.getResult() != null) {
            List<Object> wallet = message.getResult().getWallet();
            if (wallet.size() > 0) {
                AppLogger.logger.info("Got %s items in wallet", wallet.size());
                ArrayList<HeroImageUtils$WalletItem> items = new ArrayList<>();
                for (Object item : wallet) {
                    // Each wallet object is wrapped with Displayable.wrap before it goes into the
                    // JSON list.
                    items.add(new HeroImageUtils$WalletItem(Displayable.wrap(item)));
                }
                ObjectMapper mapper = json.JsonMapper.createMapper();
                try {
                    walletParam = mapper.writeValueAsString(items);
                    AppLogger.logger.info("Wallet param after processing: %s", walletParam);
                } catch (Exception e) {
                    AppLogger.logger.error(e, "Failed to write wallet param");
                }
            } else {
                AppLogger.logger.info("0 items in wallet");
            }
        } else {
            AppLogger.logger.info("Wallet search failed");
        }
        // The JSON is percent-encoded only when non-empty, so its braces, quotes and $ signs can
        // sit inside a url.
        if (walletParam.length() > 0) {
            try {
                walletParam = MenuItemsHolder.encodeUrl(walletParam);
                AppLogger.logger.info("Wallet param after encoding: %s", walletParam);
            } catch (Exception e) {
                AppLogger.logger.error(e, "Failed to encode wallet param");
            }
        }
        // String.replace substitutes every occurrence of the placeholder, not just the first.
        String url = urlTemplate.replace("${wallet}", walletParam);
        AppLogger.logger.info("Updated url: %s", url);
        MenuItemsHolder.loadUrl(webView, url, usePost);
    }
}
