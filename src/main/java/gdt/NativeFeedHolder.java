/*
 * Reports a native feed ad error by building an event SparseArray and passing it to the holder's
 * callback.
 */
package gdt;

import android.util.SparseArray;
import com.qq.e.comm.util.AdError;
import java.util.function.Function;

public final class NativeFeedHolder {
    public Function<SparseArray<Object>, Object> callback;

    /**
     * Nothing happens when no callback is set. The array follows putEvent's layout: code 60001
     * under -99999987 and null under -99999985, plus the wrapped error under 50006.
     */
    public static void notifyError(NativeFeedHolder holder, AdError adError) {
        if (holder.callback != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            sparseArray.put(-99999987, 60001);
            sparseArray.put(-99999985, null);
            sparseArray.put(50006, new AdErrorWrapper(adError));
            holder.callback.apply(sparseArray);
        }
    }
}
