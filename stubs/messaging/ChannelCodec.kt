// Stand-in for a Pigeon message codec. Messages stay in process, so values pass as they are.
package messaging

open class ChannelCodec
