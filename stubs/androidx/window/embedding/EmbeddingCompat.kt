// Stand-in for androidx.window's EmbeddingCompat; a(...) is the routine it keeps under a shrunk
// name that hands the extensions' split info list to the embedding callback.
package androidx.window.embedding

class EmbeddingCompat {
    companion object {
        @JvmStatic
        fun a(
            callback: EmbeddingInterfaceCompat.EmbeddingCallbackInterface,
            compat: EmbeddingCompat,
            splitInfoList: List<*>?,
        ) = callback.onSplitInfoChanged(splitInfoList.orEmpty())
    }
}
