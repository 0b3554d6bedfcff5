// Stand-in for Facebook login (the Facebook SDK, a sign-in service not rebuilt here): only what the
// project calls. The login screen is the host's part: a test or the console returns the activity
// result for REQUEST_CODE, carrying the user id in EXTRA_USER_ID, or RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    /** The user id in the login screen's result. Not part of the real SDK: the host sets it. */
    public static final String EXTRA_USER_ID = "facebookUserId";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only logs; the real logOut also clears the current access token and profile, which this stub
     * does not keep.
     */
    public void logOut() {
        Log.i("FacebookLogin", "logOut");
    }
}
