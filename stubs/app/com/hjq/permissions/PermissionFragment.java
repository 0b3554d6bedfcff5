// Stand-in for XXPermissions (com.hjq.permissions, not served by the registries here): only what the
// project calls, doing the real check and request through Android.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A fragment without a view that asks Android for the permissions and hears the answer. */
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1025;

    private String[] permissions;
    private OnPermissionCallback callback;

    static void request(Activity activity, String[] permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every permission goes through requestPermissions; the real library sends special ones,
        // such as overlay or all-files access, to their settings pages instead.
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] answered, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            int i = Arrays.asList(answered).indexOf(permission);
            if (i >= 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, false);
        }
    }
}
