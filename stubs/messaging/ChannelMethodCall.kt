// Stand-in for Flutter's MethodCall: a method name and its arguments (a map).
package messaging

class ChannelMethodCall(val method: String, val arguments: Any?) {
    /**
     * Non-map arguments give null here; Flutter's MethodCall.argument throws ClassCastException
     * instead.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}
