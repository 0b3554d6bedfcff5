// Stand-in for XXPermissions (com.hjq.permissions, not served by the registries here): only what the
// project calls, doing the real check and request through Android.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never would be true for a permission denied for good; this stand-in does not tell. */
    void onDenied(List<String> permissions, boolean never);
}
