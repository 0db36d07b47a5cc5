// Stand-in for Flutter's binary message handler (shrunk name W0.b).
package W0

import B1.q

fun interface b {
    fun j(message: Any?, reply: q)
}
