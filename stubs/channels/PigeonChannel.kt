// Stand-in for a Pigeon BasicMessageChannel: sends a message on its channel and hands the
// reply on.
package channels

import B1.q
import messaging.ChannelCodec
import messaging.MessageSender

class PigeonChannel(
    val messenger: MessageSender,
    val name: String,
    val codec: ChannelCodec,
    val taskQueue: Any?,
) {
    /**
     * Codec and taskQueue go unused; Flutter's BasicMessageChannel encodes the message with its
     * codec first.
     */
    fun send(message: Any?, reply: q?) = messenger.send(name, message, reply)
}
