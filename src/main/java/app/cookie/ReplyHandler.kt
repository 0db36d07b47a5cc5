package app.cookie

import B1.q
import app.webview.bridge.BridgeResult

// Answers a pending cookie message once its value is known.
class ReplyHandler(
    val reply: q,
    val variant: Int,
) : (Any?) -> Unit {
    /**
     * variant is not read here, and every value is answered as a success list.
     */
    override fun invoke(value: Any?) {
        reply.h(BridgeResult.success(value))
    }
}
