/*
 * Native ad session with a variant fixed at construction and mutable callback, ad and owner slots.
 */
package gdt;

import android.util.SparseArray;
import java.util.function.Function;

public final class NativeSession {
    public final int variant;
    public Function<SparseArray<Object>, Object> callback;
    public Object ad;
    public Object owner;

    public NativeSession(int variant) {
        this.variant = variant;
    }
}
