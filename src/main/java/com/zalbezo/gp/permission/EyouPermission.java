/*
 * Checks whether both external storage read and write permissions are granted, and either reports
 * success at once or opens a request dialog. The one shared instance comes from init, using
 * double-checked locking on a volatile field.
 */
package com.zalbezo.gp.permission;

import android.app.Activity;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.permissions.dialog.PermissionRequestDialog;
import com.hjq.permissions.XXPermissions;

/**
 * <pre>
 *     desc   : 权限
 * </pre>
 */
public class EyouPermission {
    public static volatile EyouPermission instance;

    public static EyouPermission init() {
        if (instance == null) {
            synchronized (EyouPermission.class) {
                if (instance == null) {
                    instance = new EyouPermission();
                }
            }
        }
        return instance;
    }


    public void showPermissionDialog(Activity activity, OnPermissionListener listener) {
        String[] permissions = new String[]{
                //读写权限
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"};

        // Both permissions must be granted to take the immediate success path.
        if (XXPermissions.isGranted(activity, permissions)) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // If the listener is null and a permission is missing, nothing happens and no dialog
            // is shown.
            if (listener != null) {
                new PermissionRequestDialog(activity, listener, permissions);
            }

        }
    }
}
