// Stand-in for the game engine's Java side (the host program, not rebuilt here): only what the
// project uses.
package Common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The engine's activity. It keeps the platform delegate handed to it and forwards to it every
 * lifecycle call and result that PlatformBase declares, as the engine does.
 */
public class EngineActivity extends Activity {
    private PlatformBase platform;

    public void setPlatform(PlatformBase platform) {
        this.platform = platform;
    }

    public PlatformBase getPlatform() {
        return platform;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (platform != null) platform.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (platform != null) platform.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (platform != null) platform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (platform != null) platform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (platform != null) platform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (platform != null) platform.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (platform != null) platform.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (platform != null) platform.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (platform != null) platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (platform != null) platform.onWindowFocusChanged(hasFocus);
    }
}
