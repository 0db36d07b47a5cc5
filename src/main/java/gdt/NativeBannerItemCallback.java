/*
 * Callback object bound at construction to exactly one NativeBannerItem.
 */
package gdt;

public final class NativeBannerItemCallback {
    public final NativeBannerItem item;

    public NativeBannerItemCallback(NativeBannerItem item) {
        this.item = item;
    }
}
