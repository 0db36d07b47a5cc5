/*
 * A Runnable whose flag chooses one action, with target cast to whatever type that action needs; a
 * mismatched target throws ClassCastException. Flag 0 hands the splash screen off to the main
 * activity, 1 drains a pending-action queue, and 2 runs one step of a serial task queue. Flag 10
 * sweeps collected instances and tells Dart to drop their strong references, then reschedules
 * itself. The other flags forward target to a single call each.
 */
package app.webview.bridge

import android.content.Intent

import androidx.core.util.Consumer
import androidx.webkit.WebViewCompat
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0

import channels.PendingAction
import channels.PigeonChannel
import engine.EngineHost
import executors.SerialQueue
import replies.ReplyHandler
import tasks.PendingQueue
import webviewproxy.InstanceManager
import webviewproxy.InstanceManagerApi
import webviewproxy.InstanceRemovalCallback
import webviewproxy.WeakInstanceRef

import com.byazt.no.HkDispatcher
import com.byazt.no.hk
import com.torlera.wjclgj.MainActivity
import com.torlera.wjclgj.SplashActivity

import io.flutter.plugin.platform.s

class ScheduledTask(
    val target: Any?,
    val flag: Int
) : Runnable {
    override fun run() {
        when (flag) {
            0 -> {
                // 启动页把原 Intent 的 extras 转交给主界面。
                val splash = target as SplashActivity
                // A run after the splash has started finishing does nothing, so the main activity
                // is not started from it.
                if (splash.isFinishing) {
                    return
                }
                val intent = Intent(splash, MainActivity::class.java)
                // Only the extras are copied; the splash intent's action and data are not.
                splash.intent?.extras?.let { extras -> intent.putExtras(extras) }
                splash.startActivity(intent)
                splash.overridePendingTransition(0, 0)
                splash.finish()
            }
            // Runs queued actions from the front, one at a time. It stops when the queue is empty
            // or current is set. Each action is removed only after it runs, so one that throws
            // stays at the head.
            1 -> while (true) {
                val queue = target as PendingQueue
                val pending = queue.queue
                if (pending.isEmpty() || queue.current != null) {
                    break
                } else {
                    (pending[0] as PendingAction).action.run()
                    pending.removeAt(0)
                }
            }
            2 -> {
                val worker = target as SerialQueue
                val executor = worker.executor
                val tasks = worker.tasks
                val running = worker.running
                // compareAndSet lets only one run hold the flag; a run that loses does nothing.
                // The winner runs at most one polled task, clears the flag, and resubmits itself
                // while tasks remain, so tasks run one after another in poll order.
                if (running.compareAndSet(false, true)) {
                    try {
                        tasks.poll()?.run()
                    } finally {
                        running.set(false)
                        if (!tasks.isEmpty()) {
                            // 队列中还有任务时继续调度下一轮。
                            executor.execute(ScheduledTask(worker, 2))
                        }
                    }
                }
            }
            // Flags 3 to 9, and any flag not listed, pass target to one call and do nothing else.
            3 -> (target as EngineHost).engine.fontManager.prefetchDefaultFontManager()
            4 -> HkDispatcher.dispatch(target as hk)
            5 -> WebViewCompat.a(target as WebViewCompat.WebViewStartUpCallback)
            6 -> WindowAreaControllerImpl.b(target as WindowAreaPresentationSessionCallback)
            7 -> WindowAreaControllerImpl.a(target as WindowAreaSessionCallback)
            8 -> WindowAreaControllerImpl.RearDisplaySessionConsumer.b(
                target as WindowAreaControllerImpl.RearDisplaySessionConsumer
            )
            9 -> ExtensionWindowBackendApi0.a(target as Consumer<*>)
            10 -> {
                val manager = target as InstanceManager
                // Once the manager is closed, the run returns without rescheduling, which ends the
                // periodic sweep.
                if (manager.closed) {
                    return
                }
                // 清理已被回收的实例，并通知 Dart 侧移除对应的强引用。
                while (true) {
                    // Drains every queued reference until poll returns null.
                    val removedRef = manager.pendingRemovals.poll() as WeakInstanceRef? ?: break
                    val instanceId = manager.instanceIds.remove(removedRef)
                    // A reference with no recorded id is dropped without removing anything or
                    // sending a message.
                    if (instanceId != null) {
                        manager.weakInstances.remove(instanceId)
                        manager.strongInstances.remove(instanceId)
                        val listener = manager.listener
                        val removalCallback = InstanceRemovalCallback(instanceId)
                        val api = listener.api
                        val codec = InstanceManagerApi.codec.value
                        val messenger = api.messenger
                        // Sends the removed id as a one-element list. The reply is routed through
                        // ReplyHandler with the removal callback.
                        PigeonChannel(
                            messenger,
                            "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                            codec,
                            null
                        ).send(listOf(instanceId), ReplyHandler(removalCallback, 5))
                    }
                }
                // Reposts the cleanup task after delayMillis, so the sweep repeats until the
                // manager is closed.
                manager.handler.postDelayed(manager.cleanupTask, manager.delayMillis)
            }
            else -> (target as s).g(false)
        }
    }
}
