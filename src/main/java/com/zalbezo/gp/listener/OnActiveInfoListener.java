/*
 * Receives the ActiveInfoConfig that ActiveInfoManager builds; it has no failure callback.
 */
package com.zalbezo.gp.listener;

import com.zalbezo.gp.config.ActiveInfoConfig;

public interface OnActiveInfoListener {
    void onSuccess(ActiveInfoConfig config);
}
