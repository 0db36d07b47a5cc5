/*
 * Per-load reward video state: mutable callback and ad slots.
 */
package gdt;

import android.util.SparseArray;
import java.util.function.Function;

public final class RewardVideoSession {
    public Function<SparseArray<Object>, Object> callback;
    public Object ad;
}
