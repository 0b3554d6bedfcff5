/*
 * One-method callback, onSuccess, that passes no result value.
 */
package com.zalbezo.gp.listener;

public interface OnLangListener {
    void onSuccess();
}
