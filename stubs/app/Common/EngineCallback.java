// Stand-in for the game engine's Java side (the host program, not rebuilt here): only what the
// project uses.
package Common;

import android.util.Log;

/** The way back to the engine's scripts: here each message is printed to the log. */
public class EngineCallback {
    public static final String TAG = "EngineCallback";

    public static void Do(String objectName, String methodName, String param) {
        Log.i(TAG, objectName + "." + methodName + " " + param);
    }
}
