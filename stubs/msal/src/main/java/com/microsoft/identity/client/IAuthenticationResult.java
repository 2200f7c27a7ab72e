// Plain stand-in for the MSAL client of Azure AD B2C sign-in (a sign-in service that is not rebuilt here):
// only the members the app calls. The sign-in page is the authority's authorize URL, opened in a browser;
// its redirect (the configured redirect_uri, with the access token) comes back through BrowserTabActivity.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();
}
