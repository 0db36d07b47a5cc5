// Stand-in for the result the method channel hands its handler: replies with the method
// codec's envelopes, [value] on success, [code, message, details] on error, null when the
// method is not implemented.
package results

import B1.q
import messaging.ChannelResultSink

class ChannelResult(val reply: q) : ChannelResultSink {
    override fun success(result: Any?) = reply.h(listOf(result))

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        reply.h(listOf(errorCode, errorMessage, errorDetails))

    override fun notImplemented() = reply.h(null)
}
