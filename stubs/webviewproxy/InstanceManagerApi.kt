// Stand-in for the Pigeon API through which the instance manager reaches the Dart side.
package webviewproxy

import messaging.ChannelCodec
import messaging.MessageSender

class InstanceManagerApi(val messenger: MessageSender) {
    companion object {
        val codec = lazy { ChannelCodec() }
    }
}
