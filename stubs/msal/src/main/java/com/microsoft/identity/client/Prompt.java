// Plain stand-in for the MSAL client of Azure AD B2C sign-in (a sign-in service that is not rebuilt here):
// only the members the app calls. The sign-in page is the authority's authorize URL, opened in a browser;
// its redirect (the configured redirect_uri, with the access token) comes back through BrowserTabActivity.
package com.microsoft.identity.client;

/** The authorize request's prompt parameter. */
public enum Prompt {
    SELECT_ACCOUNT, LOGIN, CONSENT, WHEN_REQUIRED
}
