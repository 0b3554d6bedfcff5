// Stand-in for Google sign-in (play-services-auth, a sign-in service not rebuilt here): only what the
// project calls. The sign-in screen is the host's part: a test or the console returns the activity
// result, carrying the account id in EXTRA_ACCOUNT_ID, or RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String idToken;

    private GoogleSignInOptions(String idToken) {
        this.idToken = idToken;
    }

    public static final class Builder {
        private String idToken;

        public Builder(GoogleSignInOptions options) {
            idToken = options.idToken;
        }

        public Builder requestIdToken(String serverClientId) {
            idToken = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idToken);
        }
    }
}
