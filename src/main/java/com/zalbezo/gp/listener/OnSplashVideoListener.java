/*
 * SplashController.playSplashVideo calls onFinish after it has removed the splash video.
 */
package com.zalbezo.gp.listener;

public interface OnSplashVideoListener {
    /** The splash video has ended, or could not be played. */
    void onFinish();
}
