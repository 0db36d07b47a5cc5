// Stand-in for a Pigeon reply that hands the Dart side's answer to its callback; the variant
// only tells the call sites apart.
package callbacks

import B1.q

class ResultFunction(val callback: (Any?) -> Unit, val variant: Int) : q {
    override fun h(reply: Any?) = callback(reply)
}
