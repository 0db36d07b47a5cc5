package mediation;

import android.util.SparseArray;
import java.util.function.Function;

public final class SlotConfig {
    /** What the mediation host answers and hears about the ad slot. */
    public interface ResultHandler {
        boolean isClientBidding();

        boolean isMultiBidding();

        void notifyAdSuccess(Object ad, Function<SparseArray<Object>, Object> gmAd);

        void notifyAdFailed(int code, String message);
    }

    /**
     * Public and non-final, so the handler can be replaced after construction. A null handler is
     * accepted.
     */
    public ResultHandler resultHandler;

    public SlotConfig(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
