// Stand-in for the callback of removeStrongReference: logs an error answer from the Dart side.
package webviewproxy

import android.util.Log

class InstanceRemovalCallback(val instanceId: Long) : (Any?) -> Unit {
    override fun invoke(reply: Any?) {
        if (reply is List<*> && reply.size > 1) {
            Log.e("InstanceManager", "removeStrongReference($instanceId) failed: $reply")
        }
    }
}
