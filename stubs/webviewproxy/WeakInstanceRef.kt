// Stand-in for the instance manager's weak reference, queued once its object is collected.
package webviewproxy

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

class WeakInstanceRef(instance: Any, queue: ReferenceQueue<Any>) : WeakReference<Any>(instance, queue)
