// Stand-in for a Pigeon reply handler: the same reply as callbacks.ResultFunction.
package replies

typealias ReplyHandler = callbacks.ResultFunction
