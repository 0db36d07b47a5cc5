// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package messaging

interface MethodCallListener {
    fun onMethodCall(call: ChannelMethodCall, result: ChannelResultSink)
}
