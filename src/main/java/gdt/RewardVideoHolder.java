/*
 * Holds a reward video's event callback, its ad object and a RewardVideoSession made on demand.
 */
package gdt;

import android.util.SparseArray;
import java.util.function.Function;

public final class RewardVideoHolder {
    public Function<SparseArray<Object>, Object> callback;
    public RewardVideoSession session;
    public Object ad;

    public void prepareLoad() {
        // The session is made once and copies the ad held at that moment; later calls keep the
        // first session.
        if (session == null) {
            RewardVideoSession rewardVideoSession = new RewardVideoSession();
            rewardVideoSession.ad = ad;
            session = rewardVideoSession;
        }
    }
}
