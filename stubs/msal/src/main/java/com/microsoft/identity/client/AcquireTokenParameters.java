// Plain stand-in for the MSAL client of Azure AD B2C sign-in (a sign-in service that is not rebuilt here):
// only the members the app calls. The sign-in page is the authority's authorize URL, opened in a browser;
// its redirect (the configured redirect_uri, with the access token) comes back through BrowserTabActivity.
package com.microsoft.identity.client;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An interactive sign-in: the activity it starts from, its scopes, prompt, extra query and callback. */
public final class AcquireTokenParameters {
    final Activity activity;
    final List<String> scopes;
    final Prompt prompt;
    final List<Map.Entry<String, String>> extraQueryStringParameters;
    final AuthenticationCallback callback;

    AcquireTokenParameters(final Builder builder) {
        activity = builder.activity;
        scopes = builder.scopes;
        prompt = builder.prompt;
        extraQueryStringParameters = builder.extraQueryStringParameters;
        callback = builder.callback;
    }

    public static final class Builder {
        private Activity activity;
        private List<String> scopes = new ArrayList<>();
        private Prompt prompt = Prompt.SELECT_ACCOUNT;
        private List<Map.Entry<String, String>> extraQueryStringParameters = new ArrayList<>();
        private AuthenticationCallback callback;

        public Builder startAuthorizationFromActivity(final Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withScopes(final List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder withPrompt(final Prompt prompt) {
            this.prompt = prompt;
            return this;
        }

        public Builder withAuthorizationQueryStringParameters(final List<Map.Entry<String, String>> parameters) {
            this.extraQueryStringParameters = parameters;
            return this;
        }

        public Builder withCallback(final AuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }

        public AcquireTokenParameters build() {
            return new AcquireTokenParameters(this);
        }
    }
}
