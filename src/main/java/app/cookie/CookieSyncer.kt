package app.cookie

import android.os.SystemClock
import android.webkit.CookieManager

class CookieSyncer {
    var lastSyncMs: Long = SystemClock.elapsedRealtime()

    // Removes the cookies once more than thresholdMs have passed since the last sync.
    fun expire(cookieManager: CookieManager, thresholdMs: Long) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastSyncMs > thresholdMs) {
            cookieManager.removeAllCookies(null)
        }
        cookieManager.flush()
        // This is reset on every call, removal or not, so the next gap counts from the previous
        // call.
        lastSyncMs = now
    }
}
