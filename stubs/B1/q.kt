// Stand-in for Flutter's binary reply (shrunk name B1.q): hands an answer back to the sender.
package B1

fun interface q {
    fun h(reply: Any?)
}
