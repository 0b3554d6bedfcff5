// Stand-in for Facebook login (the Facebook SDK, a sign-in service not rebuilt here): only what the
// project calls. The login screen is the host's part: a test or the console returns the activity
// result for REQUEST_CODE, carrying the user id in EXTRA_USER_ID, or RESULT_CANCELED.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    /**
     * Only the token; the real LoginResult also carries the granted and denied permissions.
     */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
