/*
 * Banner bridge for the mediation layer. It keeps the banner view, its SlotConfig and a notified
 * flag, plus the price and price level that the two setters store.
 */
package mediation;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;
import com.qq.e.ads.banner2.UnifiedBannerView;

public final class BannerMediationAd extends MediationBaseAdBridge {
    public boolean notified;
    public UnifiedBannerView bannerView;
    public SlotConfig slot;
    public double cpm;
    public String cpmLevel;

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public void setCpmLevel(String cpmLevel) {
        this.cpmLevel = cpmLevel;
    }
}
