// Plain stand-in for the MSAL client of Azure AD B2C sign-in (a sign-in service that is not rebuilt here):
// only the members the app calls. The sign-in page is the authority's authorize URL, opened in a browser;
// its redirect (the configured redirect_uri, with the access token) comes back through BrowserTabActivity.
package com.microsoft.identity.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A client of the configuration file's default authority. Signed-in accounts are kept in memory;
 * sign-ins waiting for their redirect are kept by their request's state.
 */
public final class PublicClientApplication implements IMultipleAccountPublicClientApplication {
    private static final Map<String, AcquireTokenParameters> PENDING = new HashMap<>();
    private static final Map<String, PublicClientApplication> PENDING_CLIENTS = new HashMap<>();

    private final String clientId;
    private final String redirectUri;
    private final String authorityUrl;
    private final List<IAccount> accounts = new ArrayList<>();

    private PublicClientApplication(final String clientId, final String redirectUri, final String authorityUrl) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.authorityUrl = authorityUrl;
    }

    /** Reads the configuration file (client_id, redirect_uri, authorities) and hands the client on. */
    public static void createMultipleAccountPublicClientApplication(final Context context, final int configFileResourceId,
            final IPublicClientApplication.IMultipleAccountApplicationCreatedListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            final JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            final JSONArray authorities = config.optJSONArray("authorities");
            String authority = null;
            for (int i = 0; authorities != null && i < authorities.length(); i++) {
                if (authority == null || authorities.getJSONObject(i).optBoolean("default")) {
                    authority = authorities.getJSONObject(i).optString("authority_url", null);
                }
            }
            final String clientId = config.optString("client_id", "");
            final String redirectUri = config.optString("redirect_uri", "");
            if (clientId.isEmpty() || redirectUri.isEmpty() || authority == null) {
                throw new IllegalArgumentException("client_id, redirect_uri and an authority are required");
            }
            final PublicClientApplication application = new PublicClientApplication(clientId, redirectUri, authority);
            main.post(() -> listener.onCreated(application));
        } catch (Exception e) {
            main.post(() -> listener.onError(new MsalException("invalid_configuration", e.getMessage())));
        }
    }

    /** Opens the authorize page of the authority; its redirect comes back to onRedirect. */
    @Override
    public void acquireToken(final AcquireTokenParameters parameters) {
        final String state = UUID.randomUUID().toString();
        final Uri.Builder authorize = Uri.parse(authorityUrl).buildUpon().appendEncodedPath("oauth2/v2.0/authorize")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("scope", String.join(" ", parameters.scopes))
                .appendQueryParameter("prompt", parameters.prompt.name().toLowerCase())
                .appendQueryParameter("state", state);
        for (final Map.Entry<String, String> extra : parameters.extraQueryStringParameters) {
            authorize.appendQueryParameter(extra.getKey(), extra.getValue());
        }
        synchronized (PENDING) {
            PENDING.put(state, parameters);
            PENDING_CLIENTS.put(state, this);
        }
        parameters.activity.startActivity(new Intent(Intent.ACTION_VIEW, authorize.build()));
    }

    /**
     * The sign-in page's redirect: its fragment (or query) holds the state of the request and either
     * access_token or error and error_description. A redirect of no waiting request is ignored.
     */
    static void onRedirect(final Uri redirect) {
        final Uri values = Uri.parse("?" + (redirect.getEncodedFragment() != null ? redirect.getEncodedFragment() : redirect.getEncodedQuery()));
        final AcquireTokenParameters parameters;
        final PublicClientApplication client;
        synchronized (PENDING) {
            parameters = PENDING.remove(values.getQueryParameter("state"));
            client = PENDING_CLIENTS.remove(values.getQueryParameter("state"));
        }
        if (parameters == null || parameters.callback == null) {
            return;
        }
        final String error = values.getQueryParameter("error");
        final String accessToken = values.getQueryParameter("access_token");
        if (error != null || accessToken == null) {
            parameters.callback.onError(new MsalException(error != null ? error : "unknown_error", values.getQueryParameter("error_description")));
            return;
        }
        final String id = UUID.randomUUID().toString();
        synchronized (client.accounts) {
            client.accounts.add(() -> id);
        }
        parameters.callback.onSuccess(() -> accessToken);
    }

    @Override
    public void getAccounts(final LoadAccountsCallback callback) {
        synchronized (accounts) {
            callback.onTaskCompleted(new ArrayList<>(accounts));
        }
    }

    @Override
    public boolean removeAccount(final IAccount account) {
        synchronized (accounts) {
            return accounts.remove(account);
        }
    }
}
