/*
 * Forwards a WebView Boolean callback's value, null included, to a Kotlin function.
 */
package app.cookie

import android.webkit.ValueCallback

class ValueCallbackAdapter(
    val variant: Int,
    val callback: (Any?) -> Unit,
) : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        callback(value)
    }
}
