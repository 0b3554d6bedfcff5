// Stand-in for the game engine's Java side (the host program, not rebuilt here): only what the
// project uses.
package Common;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The engine's platform delegate: the engine sends its commands and queries here and reports its
 * activity's lifecycle.
 */
public class PlatformBase {
    protected EngineActivity mActivity;

    public void Init(EngineActivity act) {
        mActivity = act;
    }

    public void callMethodCallback(String method_name, String param_data) {
    }

    public int CallIntFunc(String method_name, String method_param) {
        return 0;
    }

    public String CallStringFunc(String method_name, String method_param) {
        return "";
    }

    public Boolean CallBoolFunc(String method_name, String method_param) {
        return false;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
