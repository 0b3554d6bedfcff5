/*
 * Static entry points that get the SplashController through getInstance(activity), then show the
 * splash screen, play the splash video and report to the listener, or dismiss the splash.
 */
package com.zalbezo.gp.splash.ui;

import android.app.Activity;

import com.zalbezo.gp.listener.OnSplashVideoListener;
import com.zalbezo.gp.splashscreen.core.SplashHelper;

public class SplashView {
    public static void show(Activity activity) {
        SplashHelper.SplashController.getInstance(activity)
                .showSplash();
    }

    public static void show(Activity activity, OnSplashVideoListener listener) {
        SplashHelper.SplashController.getInstance(activity)
                .playSplashVideo(listener);
    }

    public static void dismiss(Activity activity) {
        SplashHelper.SplashController.getInstance(activity)
                .dismiss();
    }
}
