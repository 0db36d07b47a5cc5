/*
 * Robolectric tests for MainActivity's app control methods, called through main.call or the
 * fanhua/app_control channel. They cover analytics setup after consent, WebView image blocking,
 * storage and network queries, screen capture, update download and install, settings screens,
 * external URLs and opening downloaded files. Helpers add a sized WebView, register intent
 * handlers with the shadow package manager and read the started activities. Replies are [value]
 * lists, or error lists whose first item is a code.
 */
package com.torlera.wjclgj

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppControlTest {
    /**
     * The first four bytes of every capture are compared with these.
     */
    private val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())

    /**
     * Drains the main looper so posted work and broadcast receivers run before an assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Robolectric keeps these between tests in one sandbox; a device starts each app without them. */
    @Before
    fun freshDevice() {
        // Tests that check needsApkInstallPermission expect installs to be disallowed at the
        // start, and allowInstalls in an earlier test would otherwise carry over. FileProvider's
        // static sCache is cleared by reflection for the same reason.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(false)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun MainActivity.addWebView(): WebView {
        val webView = WebView(this)
        // Adding the WebView to android.R.id.content puts it in the activity window, where the
        // image blocking and capture tests expect to find it. idle() lets the attach finish.
        findViewById<ViewGroup>(android.R.id.content)!!.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        idle()
        // Robolectric's WebView ignores layout, so it is given the size a device would give it.
        webView.right = 200
        // With right 200 and bottom 100, the WebView covers 200 × 100 pixels.
        webView.bottom = 100
        return webView
    }

    /** Lets an app on the device take intents with this action, scheme or type, as Settings or a browser would. */
    private fun MainActivity.installHandler(action: String, scheme: String? = null, type: String? = null,
                                            app: String = "com.example.handler"): ComponentName {
        // The class name joins action, scheme and type so each handler differs; for example, VIEW
        // with zxing in com.example.scanner gives
        // com.example.scanner.Handlerandroid.intent.action.VIEWzxingnull.
        val component = ComponentName(app, "$app.Handler$action$scheme$type")
        val filter = IntentFilter(action).apply {
            // An intent matches only if all of its categories are in the filter, so listing both
            // DEFAULT and BROWSABLE lets plain and browsable intents resolve.
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            scheme?.let { addDataScheme(it) }
            type?.let { addDataType(it) }
        }
        shadowOf(packageManager).addActivityIfNotPresent(component)
        shadowOf(packageManager).addIntentFilterForActivity(component, filter)
        return component
    }

    /**
     * Pops the oldest started intent; a second call with no new start returns null.
     */
    private fun MainActivity.started(): Intent? = shadowOf(this).nextStartedActivity

    private fun MainActivity.allowInstalls() = shadowOf(packageManager).setCanRequestPackageInstalls(true)

    /**
     * An install intent must view the APK MIME type through a content URI from the update
     * FileProvider authority.
     */
    private fun assertInstallIntent(intent: Intent?) {
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("com.torlera.wjclgj.update.fileprovider", intent.data!!.authority)
    }

    @Test
    fun umengInitialisationNeedsConsentAndRegistersTheExtraPluginsOnce() {
        val main = launchMain(consent = false)
        assertEquals("privacy_not_agreed", (main.call("prepareUmengAnalyticsInitialization") as List<*>)[0])
        assertFalse(main.pluginsRegistered)

        // The flag goes into the FlutterSharedPreferences file under a flutter.-prefixed key.
        // commit writes it synchronously, before the next call reads it.
        main.getSharedPreferences("FlutterSharedPreferences", 0).edit()
            .putBoolean("flutter.privacy_consent_agreed", true).commit()
        assertEquals(listOf(null), main.call("prepareUmengAnalyticsInitialization"))
        assertTrue(main.engine.d.plugins.keys.containsAll(extraPlugins))
        assertTrue(main.pluginsRegistered)
        assertEquals(main.applicationContext, UMConfigure.preInitContext)
        val count = main.engine.d.plugins.size
        assertEquals(listOf(null), main.call("prepareUmengAnalyticsInitialization"))
        assertEquals(count, main.engine.d.plugins.size)
    }

    @Test
    fun blockNetworkImagesReachesTheWebViewInTheWindow() {
        val main = launchMain(consent = false)
        assertEquals(listOf(false), main.call("setBlockNetworkImages", "block" to true))
        val webView = main.addWebView()
        assertEquals(listOf(true), main.call("setBlockNetworkImages", "block" to true))
        assertTrue(webView.settings.blockNetworkImage)
    }

    @Test
    fun deviceInfoAndNetworkAnswers() {
        val main = launchMain(consent = false)
        val data = Environment.getDataDirectory()
        assertEquals(listOf(mapOf("totalBytes" to data.totalSpace, "freeBytes" to data.freeSpace)),
            main.call("getDeviceStorageInfo"))
        assertEquals(listOf(false), main.call("isWifiConnected"))
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        assertEquals(listOf(true), main.call("isWifiConnected"))
        assertEquals(listOf(true), main.call("needsApkInstallPermission"))
        main.allowInstalls()
        assertEquals(listOf(false), main.call("needsApkInstallPermission"))
        // An unknown method yields null, not an error list.
        assertNull(main.call("noSuchMethod"))
    }

    @Test
    fun captureUsesTheWebViewElsePixelCopyOfTheRootView() {
        val main = launchMain(consent = false)
        var reply: Any? = null
        main.engine.c.e.send("fanhua/app_control", messaging.ChannelMethodCall("captureCurrentScreen", null)) { reply = it }
        // The copy finishes off the main thread, so the loop keeps draining the looper for up to 5
        // s until the reply arrives.
        val deadline = System.currentTimeMillis() + 5000
        while (reply == null && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        assertArrayEquals(png, ((reply as List<*>)[0] as ByteArray).copyOfRange(0, 4))
        // Gives the copy thread time to quit after its result was posted back.
        Thread.sleep(100)
        assertFalse(Thread.getAllStackTraces().keys.any { it.name == "tab-thumbnail-pixel-copy" })

        main.addWebView()
        val bytes = (main.call("captureCurrentScreen") as List<*>)[0] as ByteArray
        assertArrayEquals(png, bytes.copyOfRange(0, 4))

        val unsized = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(listOf(null), unsized.call("captureCurrentScreen"))
    }

    @Test
    fun downloadedUpdateIsInstalledOnceAllowed() {
        val main = launchMain(consent = false)
        assertEquals(listOf(false), main.call("downloadUpdatePackage", "url" to " "))
        assertEquals(listOf(false), main.call("downloadUpdatePackage", "url" to "ftp://example.com/a.apk"))
        assertEquals(listOf(true), main.call("downloadUpdatePackage", "url" to "https://example.com/a.apk"))
        val manager = main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = shadowOf(manager).getRequest(main.downloadId)
        val target = main.downloadFile!!
        assertEquals(Uri.fromFile(target), shadowOf(request).destination)
        assertEquals(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), target.parentFile)
        fun complete(id: Long) {
            main.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            idle()
        }

        ShadowToast.reset()
        // The id is off by one, so the receiver must ignore this broadcast.
        complete(main.downloadId + 1)
        assertEquals(0, ShadowToast.shownToastCount())
        complete(main.downloadId)
        assertEquals("更新包下载失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        complete(main.downloadId)
        assertEquals("更新包不存在，请重新下载", ShadowToast.getTextOfLatestToast())
        assertNull(main.started())

        target.writeText("apk")
        complete(main.downloadId)
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, main.started()!!.action)
        assertEquals(target, main.pendingInstallFile)
        main.allowInstalls()
        // onResume finds installs now allowed, starts the pending install and clears
        // pendingInstallFile.
        main.onResume()
        assertInstallIntent(main.started())
        assertNull(main.pendingInstallFile)

        // With installs already allowed, completion starts the install at once.
        complete(main.downloadId)
        assertInstallIntent(main.started())
    }

    @Test
    fun storageSettingsOpenTheFirstScreenThatResolves() {
        val main = launchMain(consent = false)
        assertEquals(listOf(false), main.call("openStorageSettings"))
        main.installHandler(Settings.ACTION_SETTINGS)
        main.installHandler(Settings.ACTION_DEVICE_INFO_SETTINGS)
        assertEquals(listOf(true), main.call("openStorageSettings"))
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, main.started()!!.action)
        assertNull(main.started())
    }

    @Test
    fun externalUrlsOpenInAnAppOrTheirFallback() {
        val main = launchMain(consent = false)
        assertEquals(listOf(false), main.call("openExternalUrl", "url" to "https://example.com"))
        assertEquals(listOf(false), main.call("openExternalUrl", "url" to ""))
        assertEquals(listOf(false), main.call("openExternalUrl", "url" to "intent://x#Intent;S.a;end"))
        val intentUrl = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;" +
            "S.browser_fallback_url=https%3A%2F%2Fexample.com%2Fscanner;end"
        assertEquals(listOf(true), main.call("openExternalUrl", "url" to intentUrl))
        assertEquals("https://example.com/scanner", main.started()!!.dataString)

        main.installHandler(Intent.ACTION_VIEW, scheme = "zxing", app = "com.example.scanner")
        main.installHandler(Intent.ACTION_VIEW, scheme = "https")
        assertEquals(listOf(true), main.call("openExternalUrl", "url" to intentUrl))
        assertEquals("zxing://scan/", main.started()!!.dataString)
        assertEquals(listOf(true), main.call("openExternalUrl", "url" to "https://example.com"))
        assertEquals("https://example.com", main.started()!!.dataString)
    }

    @Test
    fun downloadedFilesOpenByTheirKind() {
        val main = launchMain(consent = false)
        val folder = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.apply { mkdirs() }
        assertEquals(listOf(false), main.call("openDownloadedFile", "path" to ""))
        assertEquals(listOf(false), main.call("openDownloadedFile", "path" to File(folder, "none.txt").path))
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast())

        val apk = File(folder, "update.apk").apply { writeText("apk") }
        assertEquals(listOf(true), main.call("openDownloadedFile", "path" to apk.path))
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, main.started()!!.action)
        main.allowInstalls()
        assertEquals(listOf(true), main.call("openDownloadedFile", "path" to apk.path))
        assertInstallIntent(main.started())

        val text = File(folder, "notes.txt").apply { writeText("notes") }
        assertEquals(listOf(false), main.call("openDownloadedFile", "path" to text.path))
        assertEquals("没有可打开该文件的应用", ShadowToast.getTextOfLatestToast())
        main.installHandler(Intent.ACTION_VIEW, type = "text/plain")
        assertEquals(listOf(true), main.call("openDownloadedFile", "path" to text.path))
        assertEquals("text/plain", main.started()!!.type)

        // createTempFile puts the file in the default temp directory, outside the app's Downloads
        // folder.
        val outside = File.createTempFile("outside", ".txt")
        assertEquals("open_downloaded_file_failed", (main.call("openDownloadedFile", "path" to outside.path) as List<*>)[0])
    }
}
