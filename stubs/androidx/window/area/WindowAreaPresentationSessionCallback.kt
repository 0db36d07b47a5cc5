// Stand-in for androidx.window's rear-display presentation session callback.
package androidx.window.area

interface WindowAreaPresentationSessionCallback {
    fun onSessionEnded(t: Throwable?)
}
