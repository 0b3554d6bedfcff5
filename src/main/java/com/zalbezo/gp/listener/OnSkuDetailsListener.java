/*
 * Receives one price string through its single method, onSuccess.
 */
package com.zalbezo.gp.listener;

public interface OnSkuDetailsListener {
    void onSuccess(String price);
}
