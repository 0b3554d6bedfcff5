// Stand-in for Google sign-in (play-services-auth, a sign-in service not rebuilt here): only what the
// project calls. The sign-in screen is the host's part: a test or the console returns the activity
// result, carrying the account id in EXTRA_ACCOUNT_ID, or RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
