/*
 * Holds a splash ad's event callback, its ad object and its NativeSession.
 */
package gdt;

import android.util.SparseArray;
import java.util.function.Function;

public final class SplashHolder {
    public Function<SparseArray<Object>, Object> callback;
    public NativeSession session;
    public Object ad;
}
