/*
 * Turns method calls arriving on a platform channel into actions on the host activity: reading
 * settings, capturing the screen, checking network and install permission, downloading and opening
 * files, and opening URLs or settings screens. Most branches reply once, synchronously, through
 * the result sink. The Android 8+ screen capture path is the exception: it hands the sink to a
 * PixelCopyListener, which replies later from a background thread. The same object also serves as
 * a Consumer, whose accept forwards a list to EmbeddingCompat. The two untyped constructor values
 * are cast differently in each role.
 */
package app.webview.bridge

import results.ChannelResult
import messaging.ChannelMethodCall
import messaging.ChannelResultSink
import messaging.MethodCallListener
import M0.c

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import android.view.PixelCopy

import androidx.window.embedding.EmbeddingCompat
import androidx.window.embedding.EmbeddingInterfaceCompat
import androidx.window.extensions.core.util.function.Consumer

import com.torlera.wjclgj.MainActivity

/**
 * Both constructor values are untyped and are cast at each use. Passing values of the wrong type
 * only fails, with ClassCastException, when accept or onMethodCall runs.
 */
class ChannelCallHandler(
    val activity: Any?,
    val callback: Any?
) : MethodCallListener, Consumer<Any?> {
    /**
     * A null t passes through the nullable cast unchanged. A non-null value that is not a List
     * throws.
     */
    override fun accept(t: Any?) {
        val list = t as List<*>?
        EmbeddingCompat.a(
            activity as EmbeddingInterfaceCompat.EmbeddingCallbackInterface,
            callback as EmbeddingCompat,
            list
        )
    }
    /**
     * The result sink is cast to ChannelResult and activity to MainActivity before dispatch.
     * Method names not matched below get notImplemented.
     */
    override fun onMethodCall(call: ChannelMethodCall, result: ChannelResultSink) {
        val sink = result as ChannelResult
        val host = activity as MainActivity
        when (call.method) {
            "prepareUmengAnalyticsInitialization" -> {
                // 用户同意隐私协议后才初始化友盟。
                val consentAgreed = host
                    .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                    .getBoolean("flutter.privacy_consent_agreed", false)
                // Without stored consent the call replies with an error and returns. Neither
                // plugin registration nor analytics initialization happens in that case.
                if (!consentAgreed) {
                    sink.error(
                        "privacy_not_agreed",
                        "Privacy consent is required before initializing Umeng.",
                        null
                    )
                    return
                }
                // Extra plugins are registered with callback cast to c before analytics is
                // initialized. Success is sent only after both steps return.
                host.registerExtraPlugins(callback as c)
                ChannelUtils.initUmeng(host)
                sink.success(null)
            }
            "setBlockNetworkImages" -> {
                // A missing "block" argument counts as false, so it re-enables network image
                // loading.
                val block = call.argument<Boolean>("block") ?: false
                // This flag stays false unless a WebView is found under the root view. False tells
                // the caller that nothing was changed.
                var applied = false
                val root = host.window.decorView.rootView
                if (root != null) {
                    val webView = MainActivity.findWebView(root)
                    if (webView != null) {
                        webView.settings.blockNetworkImage = block
                        applied = true
                    }
                }
                sink.success(applied)
            }
            "getDeviceStorageInfo" -> {
                // Total and free space are measured on the data partition and sent as byte counts.
                val dataDirectory = Environment.getDataDirectory()
                sink.success(
                    mapOf(
                        "totalBytes" to dataDirectory.totalSpace,
                        "freeBytes" to dataDirectory.freeSpace
                    )
                )
            }
            "getAppBuildNumber" -> {
                // Returns a fixed string and does not read package info.
                sink.success("10")
            }
            "captureCurrentScreen" -> {
                val root = host.window.decorView.rootView
                // A missing root, or a root with zero width or height, replies null so no empty
                // bitmap is created.
                if (root == null) {
                    sink.success(null)
                } else if (root.width <= 0 || root.height <= 0) {
                    sink.success(null)
                } else {
                    val webView = MainActivity.findWebView(root)
                    if (webView != null) {
                        val bytes =
                            if (webView.width > 0 && webView.height > 0) {
                                // The bitmap matches the WebView's own size. It is filled white
                                // before drawing, so transparent areas come out white in the PNG.
                                val bitmap = Bitmap.createBitmap(
                                    webView.width,
                                    webView.height,
                                    Bitmap.Config.ARGB_8888
                                )
                                val canvas = Canvas(bitmap)
                                canvas.drawColor(Color.WHITE)
                                webView.draw(canvas)
                                val encoded = MainActivity.bitmapToPng(bitmap)
                                // The bitmap is recycled once the PNG bytes exist; only the
                                // encoded bytes are kept.
                                bitmap.recycle()
                                encoded
                            } else {
                                null
                            }
                        // Only non-null bytes end the call here. A zero-size WebView or a null
                        // encode falls through to the whole-root capture below.
                        if (bytes != null) {
                            sink.success(bytes)
                            return
                        }
                    }
                    // 没有可用的 WebView 截图时，Android 8+ 通过 PixelCopy 截取窗口中的根视图区域。
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                        val location = IntArray(2)
                        root.getLocationInWindow(location)
                        // The copy area is the root's bounds in window coordinates. For example, a
                        // root at (0, 48) sized 1080x2000 gives Rect(0, 48, 1080, 2048).
                        val rect = Rect(
                            location[0],
                            location[1],
                            root.width + location[0],
                            root.height + location[1]
                        )
                        // PixelCopy delivers its result on this dedicated thread's looper. The
                        // listener receives the thread and the sink so it can stop the thread and
                        // send the reply.
                        val thread = HandlerThread("tab-thumbnail-pixel-copy")
                        thread.start()
                        val window = host.window
                        val listener = PixelCopyListener(host, bitmap, root, thread, sink)
                        PixelCopy.request(window, rect, bitmap, listener, Handler(thread.looper))
                        // Returns without replying; the reply comes only from the PixelCopy
                        // listener.
                        return
                    }
                    // Below Android 8 the root view is captured synchronously instead.
                    sink.success(MainActivity.captureViewPng(root))
                }
            }
            "isWifiConnected" -> {
                // Each step is null-tolerant, so a missing service, no active network or no
                // capabilities all yield false. The result is true only when the active network
                // has the Wi-Fi transport.
                val manager = host.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val network = manager?.activeNetwork
                val capabilities = network?.let { manager.getNetworkCapabilities(it) }
                sink.success(capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true)
            }
            "needsApkInstallPermission" -> {
                // Below Android 8 the result is false without calling canRequestPackageInstalls,
                // which exists from API 26 on.
                val needsPermission =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        !host.packageManager.canRequestPackageInstalls()
                sink.success(needsPermission)
            }
            "downloadUpdatePackage" -> {
                // The URL is trimmed first. A missing or blank URL replies false and starts no
                // download.
                val url = call.argument<String>("url")?.trim().orEmpty()
                if (url.isEmpty()) {
                    sink.success(false)
                    return
                }
                try {
                    // The reply is whatever startDownload returns. Any exception becomes a
                    // download_update_failed error carrying the exception message.
                    sink.success(host.startDownload(url))
                } catch (error: Exception) {
                    sink.error("download_update_failed", error.message, null)
                }
            }
            "openStorageSettings" -> {
                // The intents are tried in this order, from most specific to general settings.
                val storageIntents =
                    listOf(
                        Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS),
                        Intent(Settings.ACTION_DEVICE_INFO_SETTINGS),
                        Intent(Settings.ACTION_SETTINGS)
                    )
                // any stops at the first intent that resolves and starts it. For example, if no
                // activity handles internal storage settings, device info settings is tried next.
                val opened =
                    storageIntents.any { intent ->
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (intent.resolveActivity(host.packageManager) == null) {
                            false
                        } else {
                            host.startActivity(intent)
                            true
                        }
                    }
                sink.success(opened)
            }
            "openExternalUrl" -> {
                val url = call.argument<String>("url")?.trim().orEmpty()
                val opened =
                    if (url.isEmpty()) {
                        false
                    } else {
                        try {
                            val intent =
                                if (url.startsWith("intent://", ignoreCase = true)) {
                                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                } else {
                                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                }
                            // 优先交给可处理该链接的应用打开，无法处理时回落到 browser_fallback_url
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // Clearing component and selector makes resolution depend only on
                            // action, data and the browsable category.
                            intent.component = null
                            intent.selector = null
                            if (intent.resolveActivity(host.packageManager) != null) {
                                host.startActivity(intent)
                                true
                            } else {
                                // The fallback comes only from parsed extras. A plain ACTION_VIEW
                                // URL that no app handles therefore gives false.
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                if (fallbackUrl.isNullOrBlank()) {
                                    false
                                } else {
                                    host.startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
                                            .addCategory(Intent.CATEGORY_BROWSABLE)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                    true
                                }
                            }
                        } catch (error: Exception) {
                            false
                        }
                    }
                sink.success(opened)
            }
            "openDownloadedFile" -> {
                // The path is trimmed first. An empty path replies false, and exceptions from
                // openFile become an open_downloaded_file_failed error.
                val path = call.argument<String>("path")?.trim().orEmpty()
                if (path.isEmpty()) {
                    sink.success(false)
                } else {
                    try {
                        sink.success(host.openFile(path))
                    } catch (error: Exception) {
                        sink.error("open_downloaded_file_failed", error.message, null)
                    }
                }
            }
            else -> sink.notImplemented()
        }
    }
}
