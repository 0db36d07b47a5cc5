// Stand-in for the Flutter engine (shrunk name M0.c): its Dart executor `c`, whose `e` is the
// in-process messenger the Dart side talks through, and its plugin registry `d`.
package M0

import android.content.Context
import messaging.MessageSender

class c(val context: Context) {
    val c = DartExecutor()
    val d = PluginRegistry(this)

    class DartExecutor {
        val e = MessageSender()
    }

    /** Attaches each plugin class once, as the engine's registry does. */
    class PluginRegistry(val engine: c) {
        val plugins = LinkedHashMap<Class<*>, S0.b>()

        fun a(plugin: S0.b) {
            if (plugins.containsKey(plugin.javaClass)) return
            plugins[plugin.javaClass] = plugin
            plugin.onAttachedToEngine(engine)
        }
    }
}
