// Stand-in for Flutter's serial task queue: tasks run one at a time on the executor.
package executors

import app.webview.bridge.ScheduledTask
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class SerialQueue(val executor: Executor) {
    val tasks = ConcurrentLinkedQueue<Runnable>()
    val running = AtomicBoolean(false)

    fun execute(task: Runnable) {
        tasks.add(task)
        executor.execute(ScheduledTask(this, 2))
    }
}
