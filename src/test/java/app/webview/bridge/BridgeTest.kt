/*
 * Robolectric tests for the bridge pieces. Cookie methods are called through the running engine's
 * messenger, and ScheduledTask variants run directly on their targets. InstanceManager and
 * WebViewClientProxy talk to a MessageSender whose handlers record what the Dart side would
 * receive. Most of this work is posted to the main looper, so each test drains it with idle()
 * before asserting.
 */
package app.webview.bridge

import android.net.Uri
import android.os.Looper
import android.security.keystore.KeyProperties
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.util.Consumer
import androidx.webkit.WebViewCompat
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.embedding.EmbeddingCompat
import androidx.window.embedding.EmbeddingInterfaceCompat
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0
import channels.PendingAction
import com.byazt.no.hk
import com.torlera.wjclgj.SplashActivity
import com.torlera.wjclgj.launchMain
import engine.EngineHost
import executors.SerialQueue
import io.flutter.plugin.platform.s
import messaging.MessageSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import tasks.PendingQueue
import webviewproxy.InstanceManager
import webviewproxy.InstanceManagerApi
import webviewproxy.WebViewClientProxy
import java.security.Principal
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    /**
     * Runs every task queued on the main looper, including replies and handler calls posted by the
     * code under test.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The Dart side: records each message on the channel and answers it. */
    private fun MessageSender.dart(channel: String): MutableList<Any?> {
        val heard = mutableListOf<Any?>()
        // Each message is recorded before the reply is sent. The reply [null] has the same shape
        // BridgeResult.success(null) builds.
        setMessageHandler(channel) { message, reply -> heard.add(message); reply.h(listOf(null)) }
        return heard
    }

    private fun MessageSender.ask(channel: String, vararg args: Any?): Any? {
        // The start value tells a missing reply apart from a null one: if nothing answers during
        // idle(), the caller gets "no reply".
        var answer: Any? = "no reply"
        send(channel, listOf(*args)) { answer = it }
        idle()
        return answer
    }

    @Test
    fun cookieChannelsAnswerOnceTheEngineStarts() {
        val main = launchMain(consent = false)
        val messenger = main.engine.c.e
        val cookies = CookieManager.getInstance()
        val url = "https://example.com"
        assertEquals(listOf(null), messenger.ask("setCookie", cookies, url, "a=b"))
        assertEquals(listOf("a=b"), messenger.ask("getCookie", cookies, url))
        assertEquals(listOf(true), messenger.ask("removeAllCookies", cookies))
        assertEquals(listOf(null), messenger.ask("getCookie", cookies, url))

        // setAcceptThirdPartyCookies takes the cookie manager, a WebView and the flag, and replies
        // [null].
        assertEquals(listOf(null), messenger.ask("setAcceptThirdPartyCookies", cookies, WebView(main), true))
    }

    @Test
    fun expireRemovesCookiesOnlyAfterTheThreshold() {
        val messenger = launchMain(consent = false).engine.c.e
        val cookies = CookieManager.getInstance()
        cookies.setCookie("https://example.com", "a=b")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        assertEquals(listOf(null), messenger.ask("expire", 10_000L))
        assertEquals("a=b", cookies.getCookie("https://example.com"))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11))
        assertEquals(listOf(null), messenger.ask("expire", 10_000L))
        assertNull(cookies.getCookie("https://example.com"))
        cookies.setCookie("https://example.com", "c=d")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6))
        assertEquals(listOf(null), messenger.ask("expire", 10_000L))
        assertEquals("c=d", cookies.getCookie("https://example.com"))
    }

    @Test
    fun finishingSplashStartsNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        splash.finish()
        ScheduledTask(splash, 0).run()
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun pendingActionsRunInOrderUntilOneIsCurrent() {
        val queue = PendingQueue()
        val ran = mutableListOf<Int>()
        queue.queue.add(PendingAction { ran.add(1) })
        queue.queue.add(PendingAction { ran.add(2); queue.current = "busy" })
        queue.queue.add(PendingAction { ran.add(3) })
        ScheduledTask(queue, 1).run()
        assertEquals(listOf(1, 2), ran)
        assertEquals(1, queue.queue.size)
    }

    @Test
    fun serialQueueRunsOneTaskAtATimeAndReschedulesWhileTasksRemain() {
        val scheduled = mutableListOf<Runnable>()
        val worker = SerialQueue { scheduled.add(it) }
        val ran = mutableListOf<Int>()
        worker.execute { ran.add(1) }
        worker.execute { ran.add(2) }
        worker.running.set(true)
        scheduled.removeAt(0).run()
        assertEquals(emptyList<Int>(), ran)
        worker.running.set(false)
        scheduled.removeAt(0).run()
        assertEquals(listOf(1), ran)
        assertEquals(1, scheduled.size)
        scheduled.removeAt(0).run()
        assertEquals(listOf(1, 2), ran)
        assertTrue(scheduled.isEmpty())
    }

    @Test
    fun collectedInstancesAreRemovedAndTheDartSideTold() {
        val messenger = MessageSender()
        val heard = messenger.dart("dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference")
        val manager = InstanceManager(InstanceManager.FinalizationListener(InstanceManagerApi(messenger)))
        val id = manager.addHostCreatedInstance(Any())
        manager.remove(id)
        // Cancels the cleanup that is already posted, so the test decides when it runs.
        manager.handler.removeCallbacks(manager.cleanupTask)
        manager.weakInstances.getValue(id).enqueue() // what the collector does once the instance is gone
        manager.cleanupTask.run()
        assertEquals(listOf(listOf(id)), heard)
        assertTrue(manager.instanceIds.isEmpty() && manager.weakInstances.isEmpty())
        assertTrue(manager.handler.hasCallbacks(manager.cleanupTask))

        val other = manager.addHostCreatedInstance(Any())
        manager.close()
        manager.weakInstances.getValue(other).enqueue()
        manager.cleanupTask.run()
        assertEquals(1, heard.size)
        assertFalse(manager.handler.hasCallbacks(manager.cleanupTask))
    }

    @Test
    fun handOffsReachTheirRoutines() {
        val host = EngineHost()
        ScheduledTask(host, 3).run()
        assertTrue(host.engine.fontManager.prefetched)
        val target = hk()
        ScheduledTask(target, 4).run()
        assertTrue(target.dispatched)
        val heard = mutableListOf<Any?>()
        ScheduledTask(object : WebViewCompat.WebViewStartUpCallback {
            override fun onSuccess() { heard.add("started") }
        }, 5).run()
        ScheduledTask(object : WindowAreaPresentationSessionCallback {
            override fun onSessionEnded(t: Throwable?) { heard.add(t?.javaClass) }
        }, 6).run()
        val session = object : WindowAreaSessionCallback {
            override fun onSessionEnded(t: Throwable?) { heard.add(t?.javaClass) }
        }
        ScheduledTask(session, 7).run()
        // Variant 8 goes through the rear display consumer wrapping the same session, and here the
        // session records null instead of an exception class.
        ScheduledTask(WindowAreaControllerImpl.RearDisplaySessionConsumer(session), 8).run()
        ScheduledTask(Consumer<List<*>> { heard.add(it) }, 9).run()
        val ise = IllegalStateException::class.java
        // Expected order: "started" from variant 5, the IllegalStateException class from variants
        // 6 and 7, null from variant 8, and the empty list from variant 9.
        assertEquals(listOf("started", ise, ise, null, emptyList<Any>()), heard)
        val views = s()
        ScheduledTask(views, 11).run()
        assertFalse(views.synchronized)
    }

    @Test
    fun webViewClientEventsReachTheDartSideForKnownClients() {
        val messenger = MessageSender()
        val prefix = "dev.flutter.pigeon.webview_flutter_android.WebViewClient."
        val certs = messenger.dart(prefix + "onReceivedClientCertRequest")
        val loads = messenger.dart(prefix + "requestLoading")
        val manager = InstanceManager(InstanceManager.FinalizationListener(InstanceManagerApi(messenger)))
        val client = WebViewClientProxy(WebViewClientProxy.Api(WebViewClientProxy.Registrar(messenger, manager)))
        val view = WebView(launchMain(consent = false))
        val certRequest = object : ClientCertRequest() {
            override fun getKeyTypes() = arrayOf(KeyProperties.KEY_ALGORITHM_RSA)
            override fun getPrincipals(): Array<Principal>? = null
            override fun getHost() = "example.com"
            override fun getPort() = 443
            override fun proceed(privateKey: java.security.PrivateKey?, chain: Array<java.security.cert.X509Certificate>?) {}
            override fun ignore() {}
            override fun cancel() {}
        }
        val loadRequest = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://example.com")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        client.onReceivedClientCertRequest(view, certRequest)
        client.shouldOverrideUrlLoading(view, loadRequest)
        // The sends are posted, so the looper is drained before checking that nothing arrived.
        idle()
        assertTrue(certs.isEmpty() && loads.isEmpty())

        manager.addHostCreatedInstance(client)
        client.onReceivedClientCertRequest(view, certRequest)
        assertFalse(client.shouldOverrideUrlLoading(view, loadRequest))
        idle()
        assertEquals(listOf(listOf(client, view, certRequest)), certs)
        assertEquals(listOf(listOf(client, view, loadRequest)), loads)
    }

    @Test
    fun splitInfoReachesTheEmbeddingCallback() {
        var heard: List<*>? = null
        val callback = object : EmbeddingInterfaceCompat.EmbeddingCallbackInterface {
            override fun onSplitInfoChanged(splitInfo: List<*>) { heard = splitInfo }
        }
        ChannelCallHandler(callback, EmbeddingCompat()).accept(listOf("split"))
        assertEquals(listOf("split"), heard)
    }
}
