/*
 * Public slots for a full-screen ad: its event callback, an InterstitialSession and the ad object.
 */
package gdt;

import android.util.SparseArray;
import java.util.function.Function;

public final class FullScreenHolder {
    public Function<SparseArray<Object>, Object> callback;
    public InterstitialSession session;
    public Object ad;
}
