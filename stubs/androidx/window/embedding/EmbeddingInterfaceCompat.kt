// Stand-in for androidx.window's activity embedding interface.
package androidx.window.embedding

interface EmbeddingInterfaceCompat {
    interface EmbeddingCallbackInterface {
        fun onSplitInfoChanged(splitInfo: List<*>)
    }
}
