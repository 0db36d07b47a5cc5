// Stand-in for Flutter's MethodChannel (shrunk name W0.o): a message on the channel is a
// ChannelMethodCall, handed to the listener with a ChannelResult that replies to the sender.
package W0

import messaging.ChannelMethodCall
import messaging.MessageSender
import messaging.MethodCallListener
import results.ChannelResult

class o(val messenger: MessageSender, val name: String) {
    fun b(handler: MethodCallListener?) {
        // The message is cast to a call, not decoded; Flutter's MethodChannel decodes its bytes
        // with a codec.
        messenger.setMessageHandler(
            name,
            handler?.let { b { message, reply -> it.onMethodCall(message as ChannelMethodCall, ChannelResult(reply)) } },
        )
    }
}
