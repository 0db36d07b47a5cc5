// Stand-in for an action a Flutter plugin queues until nothing else is current.
package channels

class PendingAction(val action: Runnable)
