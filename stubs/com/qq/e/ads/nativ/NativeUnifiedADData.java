// Stand-in for the ad SDK's loaded native ad (not rebuilt).
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
