/*
 * Per-ad state of a native banner: a loaded flag, its callback and the SDK ad data.
 */
package gdt;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class NativeBannerItem {
    public boolean loaded;
    public NativeBannerItemCallback callback;
    public NativeUnifiedADData data;
}
