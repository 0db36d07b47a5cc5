// Stand-in for Flutter's MethodChannel.Result.
package messaging

interface ChannelResultSink {
    fun success(result: Any?)
    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    fun notImplemented()
}
