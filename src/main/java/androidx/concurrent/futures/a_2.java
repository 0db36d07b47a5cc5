package androidx.concurrent.futures;

import android.util.SparseArray;
import java.util.Arrays;
import java.util.List;
import logging.BridgeLog;

public final class a_2 {
    public static void t(int code, SparseArray array, int keyA, int keyB, Object value) {
        array.put(keyA, code);
        array.put(keyB, value);
    }

    public static void B(String prefix, Object value) {
        BridgeLog.log(prefix + value);
    }

    public static List<Object> y(String code, String message, Object details) {
        return Arrays.asList(code, message, details);
    }
}
