// Plain stand-in for the MSAL client of Azure AD B2C sign-in (a sign-in service that is not rebuilt here):
// only the members the app calls. The sign-in page is the authority's authorize URL, opened in a browser;
// its redirect (the configured redirect_uri, with the access token) comes back through BrowserTabActivity.
package com.microsoft.identity.client.exception;

import java.util.List;

/** A sign-in whose token was granted for fewer scopes than were asked for. */
public final class MsalDeclinedScopeException extends MsalException {
    private final List<String> grantedScopes;
    private final List<String> declinedScopes;

    public MsalDeclinedScopeException(final List<String> grantedScopes, final List<String> declinedScopes) {
        super("declined_scope_error", "Some or all requested scopes have been declined by the server");
        this.grantedScopes = grantedScopes;
        this.declinedScopes = declinedScopes;
    }

    public List<String> getGrantedScopes() {
        return grantedScopes;
    }

    public List<String> getDeclinedScopes() {
        return declinedScopes;
    }
}
