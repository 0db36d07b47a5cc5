/*
 * Holds an interstitial ad's event callback, its ad object and an InterstitialSession made on
 * demand.
 */
package gdt;

import android.util.SparseArray;
import java.util.function.Function;

public final class InterstitialHolder {
    public Function<SparseArray<Object>, Object> callback;
    public InterstitialSession session;
    public Object ad;

    public void prepareLoad() {
        // The session is made once, with variant 1, and copies the ad held at that moment; a later
        // call keeps it even if ad changed.
        if (session == null) {
            InterstitialSession interstitialSession = new InterstitialSession(1);
            interstitialSession.ad = ad;
            session = interstitialSession;
        }
    }
}
