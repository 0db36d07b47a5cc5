// Stand-in for Flutter's binary messenger, in process: a message sent on a channel reaches the
// handler set for that channel and its reply comes back to the sender; with no handler the
// reply is null, as on a channel nobody listens to.
package messaging

import B1.q
import W0.b

class MessageSender {
    val handlers = HashMap<String, b>()

    fun setMessageHandler(channel: String, handler: b?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, message: Any?, reply: q?) {
        val handler = handlers[channel]
        if (handler == null) reply?.h(null) else handler.j(message, reply ?: q {})
    }
}
