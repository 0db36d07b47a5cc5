// Stand-in for androidx.window's window backend on a device with no window extensions: the
// layout consumer hears a layout with no display features.
package androidx.window.layout.adapter.extensions

import androidx.core.util.Consumer

class ExtensionWindowBackendApi0 {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun a(consumer: Consumer<*>) = (consumer as Consumer<List<Any>>).accept(emptyList())
    }
}
