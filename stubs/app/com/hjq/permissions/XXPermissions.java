// Stand-in for XXPermissions (com.hjq.permissions, not served by the registries here): only what the
// project calls, doing the real check and request through Android.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.Arrays;

public final class XXPermissions {
    private static boolean scopedStorage;

    private final Activity activity;
    private String[] permissions = new String[0];

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Whether the app has adapted to scoped storage; the real library warns when it has not. */
    public static void setScopedStorage(boolean scopedStorage) {
        XXPermissions.scopedStorage = scopedStorage;
    }

    /** True only when every permission is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            // Special permissions are checked like runtime ones; the real library asks the system
            // settings for those, such as canDrawOverlays for the overlay.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks Android for the permissions that are missing and reports the answer to callback. */
    public void request(OnPermissionCallback callback) {
        if (isGranted(activity, permissions)) {
            callback.onGranted(Arrays.asList(permissions), true);
        } else {
            PermissionFragment.request(activity, permissions, callback);
        }
    }
}
