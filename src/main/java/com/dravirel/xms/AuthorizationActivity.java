/*
 * Entry screen that shows the permission dialog on creation and, only when the listener reports
 * success, opens UnityPlayerActivity and closes itself.
 */
package com.dravirel.xms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.permission.EyouPermission;

public class AuthorizationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EyouPermission.init().showPermissionDialog(this, new OnPermissionListener() {
            @Override
            public void onSuccess() {
                startMainActivity();
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void startMainActivity(){
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        // finish() removes this screen from the back stack, so Back from the game does not return
        // to it.
        finish();
    }
}
