/*
 * Holds only the event callback of a native express ad.
 */
package gdt;

import android.util.SparseArray;
import java.util.function.Function;

public final class NativeExpressHolder {
    public Function<SparseArray<Object>, Object> callback;
}
