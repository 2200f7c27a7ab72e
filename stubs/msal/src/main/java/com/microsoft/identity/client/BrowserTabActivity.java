// Plain stand-in for the MSAL client of Azure AD B2C sign-in (a sign-in service that is not rebuilt here):
// only the members the app calls. The sign-in page is the authority's authorize URL, opened in a browser;
// its redirect (the configured redirect_uri, with the access token) comes back through BrowserTabActivity.
package com.microsoft.identity.client;

import android.app.Activity;
import android.os.Bundle;

/** Receives the sign-in page's redirect (the manifest's msauth redirect_uri) and hands it to the client. */
public final class BrowserTabActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            PublicClientApplication.onRedirect(getIntent().getData());
        }
        finish();
    }
}
