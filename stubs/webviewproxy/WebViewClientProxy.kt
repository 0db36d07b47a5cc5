// Stand-in for webview_flutter_android's WebViewClient: hands client certificate requests and
// url loading requests to the Dart side through WebViewCallbackTask on the main thread.
package webviewproxy

import android.os.Handler
import android.os.Looper
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.bridge.WebViewCallbackTask
import messaging.ChannelCodec
import messaging.MessageSender

class WebViewClientProxy(val api: Api) : WebViewClient() {
    class Api(val registrar: Registrar)

    class Registrar(val messenger: MessageSender, val instanceManager: InstanceManager) {
        fun codec() = ChannelCodec()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        mainHandler.post(WebViewCallbackTask(this, view, request, 1))
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        mainHandler.post(WebViewCallbackTask(this, view, request, 2))
        // Always false, so the WebView loads it; the plugin's return is configurable.
        return false
    }
}
