/*
 * Keeps one SplashController for the latest activity, which lays a full-size view over that
 * activity's content: either the splash image or the splash video. Every cover first removes the
 * previous splash view, so at most one is shown. dismiss removes it, and the video calls dismiss
 * itself before its listener hears.
 */
package com.zalbezo.gp.splashscreen.core;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zalbezo.eyousdklib.R;
import com.zalbezo.gp.listener.OnSplashVideoListener;

public class SplashHelper {
    /**
     * Covers one activity with the splash image or plays the splash video over it.
     */
    public static class SplashController {
        private static SplashController instance;

        private final Activity activity;
        private View splashView;

        private SplashController(Activity activity) {
            this.activity = activity;
        }

        /** The controller of this activity; another activity gets a new one. */
        public static synchronized SplashController getInstance(Activity activity) {
            // A different activity replaces the held controller, so the earlier activity's splash
            // view can no longer be reached through getInstance.
            if (instance == null || instance.activity != activity) {
                instance = new SplashController(activity);
            }
            return instance;
        }

        public void showSplash() {
            ImageView image = new ImageView(activity);
            image.setImageResource(R.drawable.splash);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover(image);
        }

        /** The listener hears once, when the video ends or cannot be played. */
        public void playSplashVideo(final OnSplashVideoListener listener) {
            final VideoView video = new VideoView(activity);
            // Points by resource id at this app's raw splash_video resource.
            video.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.splash_video));
            video.setOnCompletionListener(mp -> {
                dismiss();
                listener.onFinish();
            });
            video.setOnErrorListener((mp, what, extra) -> {
                dismiss();
                listener.onFinish();
                // Returning true marks the error as handled, so the completion listener is not
                // also called and onFinish runs only once.
                return true;
            });
            cover(video);
            video.start();
        }

        private void cover(View view) {
            // For example, showSplash followed by playSplashVideo replaces the image with the
            // video.
            dismiss();
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            splashView = view;
        }

        public void dismiss() {
            // Does nothing when no splash is shown, so a second call removes nothing more.
            if (splashView != null) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
                splashView = null;
            }
        }
    }
}
