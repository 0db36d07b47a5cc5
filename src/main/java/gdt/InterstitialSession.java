/*
 * Per-load interstitial state: a variant fixed at construction, plus mutable callback and ad
 * slots.
 */
package gdt;

import android.util.SparseArray;
import java.util.function.Function;

public final class InterstitialSession {
    public final int variant;
    public Function<SparseArray<Object>, Object> callback;
    public Object ad;

    public InterstitialSession(int variant) {
        this.variant = variant;
    }
}
