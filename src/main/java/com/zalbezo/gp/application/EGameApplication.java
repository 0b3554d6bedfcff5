/*
 * When the process starts, this switches XXPermissions to scoped-storage mode, initializes and
 * starts AppsFlyer with a dev key and no conversion listener, and logs an "sdk_init" event with an
 * empty value map.
 */
package com.zalbezo.gp.application;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;

public class EGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XXPermissions.setScopedStorage(true);
        //初始化
        String devKey = "YOUR_APPSFLYER_DEV_KEY";
        AppsFlyerLib.getInstance().init(devKey,null,this);
        AppsFlyerLib.getInstance().start(this);

        HashMap<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(this, "sdk_init", eventValue);
    }
}
