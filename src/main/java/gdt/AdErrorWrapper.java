/*
 * Boxes an ad SDK error so NativeFeedHolder can put it in its event SparseArray under key 50006.
 */
package gdt;

import com.qq.e.comm.util.AdError;

public final class AdErrorWrapper {
    public final AdError adError;

    public AdErrorWrapper(AdError adError) {
        this.adError = adError;
    }
}
