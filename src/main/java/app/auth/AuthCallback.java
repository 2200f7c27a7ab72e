/*
 * Reports a login outcome: an error, an access token with its login policy, or cancellation.
 */
package app.auth;

import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;

public interface AuthCallback {

  void onError(Exception exception);

  void onAccessToken(
      AccessTokenResource accessTokenResource,
      LoginPolicy loginPolicy);

  void onCancel();
}
