/*
 * Writes bridge messages to logcat at debug level under the tag BridgeLog.
 */
package logging;

import android.util.Log;

public final class BridgeLog {
    public static void log(String message) {
        Log.d("BridgeLog", message);
    }
}
