// Stand-in for a Flutter plugin's queue of pending actions and the one now current.
package tasks

class PendingQueue {
    val queue = ArrayList<Any>()
    var current: Any? = null
}
