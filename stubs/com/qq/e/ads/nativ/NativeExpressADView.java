// Stand-in for the ad SDK's native express ad view (not rebuilt).
package com.qq.e.ads.nativ;

public class NativeExpressADView {
}
