/*
 * Callback object bound at construction to exactly one NativeFeedItem.
 */
package gdt;

public final class NativeFeedItemCallback {
    public final NativeFeedItem item;

    public NativeFeedItemCallback(NativeFeedItem item) {
        this.item = item;
    }
}
