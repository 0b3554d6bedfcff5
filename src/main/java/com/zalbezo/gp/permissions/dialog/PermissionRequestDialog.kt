/*
 * Builds a non-cancelable dialog without a title and shows it at once. Its button asks
 * PermissionManager for the permissions, and either answer dismisses the dialog before passing the
 * answer on to the listener.
 */
package com.zalbezo.gp.permissions.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.listener.OnPermissionListener
import com.zalbezo.gp.permission.PermissionManager

/**
 * Shown as it is built: why the game needs the permissions, and a button that requests them. The
 * listener hears the answer, and the dialog closes.
 */
class PermissionRequestDialog(activity: Activity, listener: OnPermissionListener, permissions: Array<String>) {
    private val dialog = Dialog(activity, R.style.CommonDialogStyle)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_permission)
        // Because it cannot be cancelled, the dialog closes only through a permission answer.
        dialog.setCancelable(false)
        // Each button press starts a new request, and the dialog stays open until one of them
        // answers.
        dialog.findViewById<View>(R.id.btn_permission_request).setOnClickListener {
            PermissionManager.requestPermissions(activity, permissions, object : OnPermissionListener {
                override fun onSuccess() {
                    dialog.dismiss()
                    listener.onSuccess()
                }

                override fun onFail() {
                    dialog.dismiss()
                    listener.onFail()
                }
            })
        }
        dialog.show()
    }
}
