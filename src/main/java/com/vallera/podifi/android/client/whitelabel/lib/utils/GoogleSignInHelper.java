package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.lang.ref.WeakReference;

/**
 * Starts Google sign-in for the host activity. The result comes back to the host's
 * onActivityResult under requestCode, where the id token goes to the SDK's login. The id token is
 * asked for the web client id in the string resource "default_web_client_id", when the app has one.
 */
public final class GoogleSignInHelper {

    public static final int SIGN_IN_REQUEST_CODE = 9001;

    public final WeakReference<Activity> hostRef;
    public final int requestCode = SIGN_IN_REQUEST_CODE;

    public GoogleSignInHelper(Activity host) {
        this.hostRef = new WeakReference<>(host);
    }

    public void startSignIn() {
        Activity host = this.hostRef.get();
        if (host == null) {
            return;
        }
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail();
        int clientIdRes = host.getResources().getIdentifier("default_web_client_id", "string", host.getPackageName());
        if (clientIdRes != 0) {
            builder.requestIdToken(host.getString(clientIdRes));
        }
        GoogleSignInClient client = GoogleSignIn.getClient(host, builder.build());
        host.startActivityForResult(client.getSignInIntent(), this.requestCode);
    }
}
