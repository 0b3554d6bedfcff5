package com.zalbezo.gp.splash.ui;

import android.app.Activity;

import com.zalbezo.gp.listener.OnSplashVideoListener;
import com.zalbezo.gp.splashscreen.core.SplashHelper;

public class SplashView {
    /**
     * Each entry point fetches the controller for the given activity. This overload shows the
     * splash, and the listener overload plays the video.
     */
    public static void show(Activity mActivity) {
        SplashHelper.SplashController.getInstance(mActivity)
                .showSplash();
    }

    public static void show(Activity mActivity, OnSplashVideoListener listener) {
        SplashHelper.SplashController.getInstance(mActivity)
                .playSplashVideo(listener);
    }

    public static void dismiss(Activity mActivity) {
        SplashHelper.SplashController.getInstance(mActivity)
                .dismiss();
    }
}
