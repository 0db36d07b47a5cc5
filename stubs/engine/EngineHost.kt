// Stand-in for the Flutter engine's native side, reduced to the font manager prefetch.
package engine

class EngineHost(val engine: Engine = Engine()) {
    class Engine(val fontManager: FontManager = FontManager())

    class FontManager {
        var prefetched = false

        fun prefetchDefaultFontManager() {
            prefetched = true
        }
    }
}
