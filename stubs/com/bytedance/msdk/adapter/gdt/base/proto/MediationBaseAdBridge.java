// Stand-in for the mediation SDK's ad bridge (not rebuilt): mGMAd is the mediation ad that hears
// the adapter's events.
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;
import java.util.function.Function;

public class MediationBaseAdBridge {
    public Function<SparseArray<Object>, Object> mGMAd;
}
