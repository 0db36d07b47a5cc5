package app.webview.bridge

import android.util.Log

// The reply lists of the message channels: [value] on success, [code, message, details] on failure.
object BridgeResult {
    fun success(value: Any?): List<Any?> = listOf(value)

    /**
     * The code is the simple class name, for example "IllegalStateException", and details holds
     * the full stack trace.
     */
    fun failure(exception: Throwable): List<Any?> =
        listOf(exception.javaClass.simpleName, exception.message, Log.getStackTraceString(exception))
}
