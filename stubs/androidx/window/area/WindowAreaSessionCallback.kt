// Stand-in for androidx.window's rear-display session callback.
package androidx.window.area

interface WindowAreaSessionCallback {
    fun onSessionEnded(t: Throwable?)
}
