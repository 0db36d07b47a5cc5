// Stand-in for the ad SDK's native ad load listener (not rebuilt).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;
import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List list);
    void onNoAD(AdError adError);
}
