/*
 * Requests the given permissions through XXPermissions and reduces the answer to onSuccess or
 * onFail of one listener.
 */
package com.zalbezo.gp.permission;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zalbezo.gp.listener.OnPermissionListener;

import java.util.List;

public class PermissionManager {
    /**
     * onSuccess when every permission is granted (at once if they already are), onFail when any
     * is denied.
     */
    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionListener listener) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // When all is false, some permission was not granted, so this leaves the answer to
                // onDenied.
                if (all) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // never is ignored, so every denial is reported the same way.
                listener.onFail();
            }
        });
    }
}
