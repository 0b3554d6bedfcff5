// Stand-in for Google sign-in (play-services-auth, a sign-in service not rebuilt here): only what the
// project calls. The sign-in screen is the host's part: a test or the console returns the activity
// result, carrying the account id in EXTRA_ACCOUNT_ID, or RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", options.idToken);
    }

    /**
     * Only logs; the real signOut clears the signed-in account and returns a Task.
     */
    public void signOut() {
        Log.i("GoogleSignIn", "signOut");
    }
}
