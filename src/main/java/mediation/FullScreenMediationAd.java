/*
 * Full-screen ad bridge for the mediation layer that turns click and show notices into coded
 * events for the mediation ad function mGMAd.
 */
package mediation;

import android.util.SparseArray;
import androidx.concurrent.futures.BridgeHelpers;
import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;

public class FullScreenMediationAd extends MediationBaseAdBridge {
    public void notifyOnClickAd() {
        notifyEvent(1009);
    }

    public void notifyOnShowAd() {
        notifyEvent(1008);
    }

    /**
     * Does nothing until mGMAd is set. Through putEvent the code goes under -99999987 and
     * Void.class under -99999985, so a click sends code 1009 and a show sends 1008.
     */
    private void notifyEvent(int code) {
        if (mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            BridgeHelpers.putEvent(code, sparseArray, -99999987, -99999985, Void.class);
            mGMAd.apply(sparseArray);
        }
    }
}
