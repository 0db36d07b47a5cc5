// Stand-in for webview_flutter_android's instance manager: ids for the host's objects, held
// strongly until released and weakly until collected; the clean-up (ScheduledTask 10) tells
// the Dart side of each collected one.
package webviewproxy

import android.os.Handler
import android.os.Looper
import app.webview.bridge.ScheduledTask
import java.lang.ref.ReferenceQueue

class InstanceManager(val listener: FinalizationListener, val delayMillis: Long = 3000L) {
    class FinalizationListener(val api: InstanceManagerApi)

    val pendingRemovals = ReferenceQueue<Any>()
    val instanceIds = HashMap<WeakInstanceRef, Long>()
    val weakInstances = HashMap<Long, WeakInstanceRef>()
    val strongInstances = HashMap<Long, Any>()
    val handler = Handler(Looper.getMainLooper())
    val cleanupTask = ScheduledTask(this, 10)
    var closed = false
    private var nextId = 65536L

    init {
        handler.postDelayed(cleanupTask, delayMillis)
    }

    fun addHostCreatedInstance(instance: Any): Long {
        val id = nextId++
        val ref = WeakInstanceRef(instance, pendingRemovals)
        instanceIds[ref] = id
        weakInstances[id] = ref
        strongInstances[id] = instance
        return id
    }

    /** The Dart side releases its strong reference; the instance may then be collected. */
    fun remove(id: Long): Any? = strongInstances.remove(id)

    fun containsInstance(instance: Any?): Boolean = instanceIds.keys.any { it.get() === instance }

    fun close() {
        handler.removeCallbacks(cleanupTask)
        closed = true
    }
}
