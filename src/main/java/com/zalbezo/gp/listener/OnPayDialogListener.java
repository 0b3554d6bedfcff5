/*
 * One-method callback, onclose, that takes no arguments.
 */
package com.zalbezo.gp.listener;

public interface OnPayDialogListener {
    void onclose();
}
