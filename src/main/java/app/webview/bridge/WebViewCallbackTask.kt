/*
 * A Runnable whose kind picks one action. Kind 0 stops a HandlerThread and sends PNG bytes, which
 * may be null, to a ChannelResult. Kind 1 forwards a client certificate request, and any other
 * kind forwards a request-loading call, from a WebViewClientProxy to Dart over Pigeon channels.
 * Those forwards go out only when the client is registered with the instance manager.
 */
package app.webview.bridge

import callbacks.ResultFunction
import channels.PigeonChannel
import results.ChannelResult
import webviewproxy.ReplyCallback
import webviewproxy.WebViewClientProxy

import android.os.HandlerThread
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.concurrent.futures.BridgeHelpers

class WebViewCallbackTask(
    val target: Any?,
    val argument: Any?,
    val payload: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // quitSafely lets messages already queued on the thread finish. The reply is sent
            // after that.
            0 -> {
                (target as HandlerThread).quitSafely()
                (argument as ChannelResult).success(payload as ByteArray?)
            }
            1 -> {
                val callback = ReplyCallback(2)
                val client = target as WebViewClientProxy
                val api = client.api
                val view = argument as WebView
                val request = payload as ClientCertRequest
                val registrar = api.registrar
                // When the client is not in the instance manager, only an error reply value is
                // built and no message is sent.
                if (!registrar.instanceManager.containsInstance(client)) {
                    BridgeHelpers.errorReply(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val codec = registrar.codec()
                    PigeonChannel(
                        registrar.messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                        codec,
                        null
                    ).send(listOf(client, view, request), ResultFunction(callback, 26))
                }
            }
            else -> {
                val callback = ReplyCallback(2)
                val client = target as WebViewClientProxy
                val api = client.api
                val view = argument as WebView
                val request = payload as WebResourceRequest
                val registrar = api.registrar
                // Same registration check as kind 1; an unregistered client sends nothing.
                if (!registrar.instanceManager.containsInstance(client)) {
                    BridgeHelpers.errorReply(
                        "missing-instance-error",
                        "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    // The codec comes from the registrar, so the proxy, view and request can be
                    // encoded as known instances.
                    val codec = registrar.codec()
                    PigeonChannel(
                        registrar.messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                        codec,
                        null
                    ).send(listOf(client, view, request), ResultFunction(callback, 27))
                }
            }
        }
    }
}
