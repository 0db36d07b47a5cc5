// Stand-in for Flutter's plugin interface (shrunk name S0.b).
package S0

import M0.c

interface b {
    /**
     * Empty by default here; Flutter's FlutterPlugin gives onAttachedToEngine and
     * onDetachedFromEngine no body.
     */
    fun onAttachedToEngine(engine: c) {}
}
