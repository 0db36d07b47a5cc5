/*
 * Serves one cookie message per handler instance: the variant picks the branch, the branch casts
 * the message list into its arguments and calls a CookieManager method, and the outcome goes to
 * reply.h. Success and thrown errors are both wrapped by BridgeResult, so a failing cookie call
 * still produces a reply. Variant 2 is the one exception: it replies later, from the removal
 * callback.
 */
package app.cookie

import B1.q
import W0.b
import android.webkit.CookieManager
import android.webkit.WebView
import app.webview.bridge.BridgeResult

class CookieChannelHandler(
    val api: CookieApi,
    val variant: Int,
) : b {

    // The variant selects which cookie channel message this handler serves.
    override fun j(message: Any?, reply: q) {
        when (variant) {
            0 -> {
                // The argument casts in every branch sit outside the try. A malformed message
                // therefore throws out of j instead of becoming a failure result.
                val thresholdMs = (message as List<Any?>)[0] as Long
                // This is the only branch that uses the process-wide CookieManager instead of one
                // taken from the message. The cast of api.syncer.target is inside the try, so a
                // target of another type is reported as a failure result.
                val wrapped: List<Any?> = try {
                    (api.syncer.target as CookieSyncer).expire(CookieManager.getInstance(), thresholdMs)
                    BridgeResult.success(null)
                } catch (exception: Throwable) {
                    BridgeResult.failure(exception)
                }
                reply.h(wrapped)
            }
            1 -> {
                val args = message as List<Any?>
                val cookieManager = args[0] as CookieManager
                val url = args[1] as String
                val cookie = args[2] as String
                val wrapped: List<Any?> = try {
                    cookieManager.setCookie(url, cookie)
                    BridgeResult.success(null)
                } catch (exception: Throwable) {
                    BridgeResult.failure(exception)
                }
                reply.h(wrapped)
            }
            2 -> {
                val cookieManager = (message as List<Any?>)[0] as CookieManager
                // No reply is sent in this branch. The reply happens when removeAllCookies invokes
                // its callback through ValueCallbackAdapter and ReplyHandler. With no try here, an
                // exception thrown by the call itself leaves j unanswered.
                val callback = ReplyHandler(reply, 0)
                cookieManager.removeAllCookies(ValueCallbackAdapter(0, callback))
            }
            3 -> {
                val args = message as List<Any?>
                val cookieManager = args[0] as CookieManager
                val webView = args[1] as WebView
                val accept = args[2] as Boolean
                val wrapped: List<Any?> = try {
                    cookieManager.setAcceptThirdPartyCookies(webView, accept)
                    BridgeResult.success(null)
                } catch (exception: Throwable) {
                    BridgeResult.failure(exception)
                }
                reply.h(wrapped)
            }
            else -> {
                val args = message as List<Any?>
                val cookieManager = args[0] as CookieManager
                val url = args[1] as String
                val wrapped: List<Any?> = try {
                    BridgeResult.success(cookieManager.getCookie(url))
                } catch (exception: Throwable) {
                    BridgeResult.failure(exception)
                }
                reply.h(wrapped)
            }
        }
    }
}
