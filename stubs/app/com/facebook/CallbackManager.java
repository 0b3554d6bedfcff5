// Stand-in for Facebook login (the Facebook SDK, a sign-in service not rebuilt here): only what the
// project calls. The login screen is the host's part: a test or the console returns the activity
// result for REQUEST_CODE, carrying the user id in EXTRA_USER_ID, or RESULT_CANCELED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

/** Hands activity results on to the callbacks registered for their request codes. */
public class CallbackManager {
    private final Map<Integer, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(com.facebook.login.LoginManager.EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && userId != null && !userId.isEmpty()) {
            callback.onSuccess(new LoginResult(new AccessToken(userId)));
        } else {
            callback.onError(new FacebookException("Facebook login failed"));
        }
        return true;
    }
}
