// Stand-in for androidx.webkit's WebViewCompat start-up: a(...) is the routine it keeps under a
// shrunk name that tells the callback WebView has started.
package androidx.webkit

class WebViewCompat {
    interface WebViewStartUpCallback {
        fun onSuccess()
    }

    companion object {
        @JvmStatic
        fun a(callback: WebViewStartUpCallback) = callback.onSuccess()
    }
}
