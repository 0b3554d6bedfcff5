// Stand-in for Google sign-in (play-services-auth, a sign-in service not rebuilt here): only what the
// project calls. The sign-in screen is the host's part: a test or the console returns the activity
// result, carrying the account id in EXTRA_ACCOUNT_ID, or RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The account id in the sign-in screen's result. Not part of the real library: the host sets it. */
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null || id.isEmpty()) {
            // A plain Exception; the real library fails with an ApiException whose status code is
            // 12501.
            return new Task<>(null, new Exception("12501: Google sign-in was cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(id), null);
    }
}
