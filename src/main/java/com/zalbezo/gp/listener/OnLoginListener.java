/*
 * LoginDialog calls it with the uid after storing login values, or with a failure message.
 */
package com.zalbezo.gp.listener;

public interface OnLoginListener {
    void onLoginSuccessful(String sdkuid);

    void onLoginFailed(String message);
}
