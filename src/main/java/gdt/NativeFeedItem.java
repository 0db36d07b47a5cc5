/*
 * Per-ad state of a native feed item: a loaded flag, its callback and the SDK ad data.
 */
package gdt;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class NativeFeedItem {
    public boolean loaded;
    public NativeFeedItemCallback callback;
    public NativeUnifiedADData data;
}
