/*
 * Callback with two outcomes that take no arguments, onSuccess and onFaile.
 */
package com.zalbezo.gp.listener;

public interface OnGooglePayListener {
    void onSuccess();

    void onFaile();
}
