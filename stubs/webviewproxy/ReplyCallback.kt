// Stand-in for the callback of a WebViewClient event sent to the Dart side: logs an error
// answer; the variant only tells the call sites apart.
package webviewproxy

import android.util.Log

class ReplyCallback(val variant: Int) : (Any?) -> Unit {
    override fun invoke(reply: Any?) {
        if (reply is List<*> && reply.size > 1) {
            Log.e("WebViewClientProxy", "callback failed: $reply")
        }
    }
}
