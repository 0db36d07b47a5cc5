/*
 * Static helpers for the ad bridges. putEvent stores an event code and its value under two keys
 * the caller picks. log prefixes a value for BridgeLog. errorReply builds a [code, message,
 * details] list.
 */
package androidx.concurrent.futures;

import android.util.SparseArray;
import java.util.Arrays;
import java.util.List;
import logging.BridgeLog;

public final class BridgeHelpers {
    public static void putEvent(int code, SparseArray array, int codeKey, int valueKey, Object value) {
        array.put(codeKey, code);
        array.put(valueKey, value);
    }

    public static void log(String prefix, Object value) {
        BridgeLog.log(prefix + value);
    }

    public static List<Object> errorReply(String code, String message, Object details) {
        // Arrays.asList returns a fixed-size list with the same three-slot layout as
        // BridgeResult.failure.
        return Arrays.asList(code, message, details);
    }
}
