/*
 * Hosts the Flutter engine and registers its plugins, adding a second group only after a stored
 * privacy-consent flag is true. It also binds the "fanhua/app_control" channel to
 * ChannelCallHandler. An update flow downloads an APK with DownloadManager into app-specific
 * storage and listens for completion through one registered receiver, which onDestroy unregisters.
 * openFile opens files through a FileProvider URI. When the unknown-sources permission is missing,
 * it parks the APK in pendingInstallFile and sends the user to settings, and onResume finishes the
 * install once permission exists.
 */
package com.torlera.wjclgj

import M0.c
import W0.o
import android.app.ActivityManager
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.FileProvider
import app.cookie.CookiePlugin
import app.webview.bridge.ChannelCallHandler
import app.webview.bridge.DecorViewTask
import app.webview.bridge.DownloadCompleteReceiver
import b1.J
import com.github.dart_lang.jni.JniPlugin
import com.github.dart_lang.jni_flutter.JniFlutterPlugin
import com.umeng.umeng_common_sdk.UmengCommonSdkPlugin
import io.flutter.embedding.android.FlutterActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale

class MainActivity : FlutterActivity() {
    /**
     * This flag keeps the second plugin group to one registration per activity instance, however
     * many times registerExtraPlugins is called.
     */
    var pluginsRegistered: Boolean = false
    var downloadReceiver: DownloadCompleteReceiver? = null
    /**
     * -1 means nothing has been enqueued yet. Each startDownload overwrites this and downloadFile,
     * so only the latest download is recorded.
     */
    var downloadId: Long = -1L
    /**
     * Set only by openFile when install permission is missing. onResume consumes it once.
     */
    var pendingInstallFile: File? = null
    var downloadFile: File? = null

    override fun a(flutterEngine: c) {
        addPlugin(flutterEngine, JniPlugin())
        addPlugin(flutterEngine, JniFlutterPlugin())
        addPlugin(flutterEngine, J())
        addPlugin(flutterEngine, I0.q())
        addPlugin(flutterEngine, CookiePlugin())
        val sharedPreferences = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        // The key is read with default false, so a missing entry counts as no consent and startup
        // tasks are not scheduled from here.
        if (sharedPreferences.getBoolean("flutter.privacy_consent_agreed", false)) {
            registerExtraPlugins(flutterEngine)
            scheduleStartupTasks()
        }
        // The channel is bound whether or not consent was given.
        o(flutterEngine.c.e, "fanhua/app_control").b(ChannelCallHandler(this, flutterEngine))
    }

    fun registerExtraPlugins(flutterEngine: c) {
        if (!pluginsRegistered) {
            addPlugin(flutterEngine, x0.e())
            addPlugin(flutterEngine, E0.a_2())
            addPlugin(flutterEngine, F0.a_2())
            addPlugin(flutterEngine, UmengCommonSdkPlugin())
            pluginsRegistered = true
        }
    }

    /**
     * Exceptions are swallowed, so one failing plugin does not stop the later ones from
     * registering.
     */
    fun addPlugin(engine: c, plugin: S0.b) {
        try {
            engine.d.a(plugin)
        } catch (e1: Exception) {
        }
    }

    /**
     * Three DecorViewTask instances run: one at once, one after 500 ms and one after 1500 ms. The
     * method is called from onCreate, onResume and engine setup, so the whole sequence repeats
     * each time.
     */
    fun scheduleStartupTasks() {
        applyAppTitle()
        window.decorView.post(DecorViewTask(this, 0))
        window.decorView.postDelayed(DecorViewTask(this, 1), 500L)
        window.decorView.postDelayed(DecorViewTask(this, 2), 1500L)
    }

    fun applyAppTitle() {
        val rawTitle = getString(R.string.app_name).trim()
        // A blank or whitespace-only resource falls back to the fixed title. The task description
        // is updated too, so the task label matches the window title.
        val title = rawTitle.ifEmpty { "无极磁链工具" }
        setTitle(title)
        setTaskDescription(ActivityManager.TaskDescription(title))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scheduleStartupTasks()
    }

    public override fun onResume() {
        super.onResume()
        scheduleStartupTasks()
        val pendingFile = pendingInstallFile
        // Below API 26 openFile never parks a file, so the version check only guards the API call.
        // The field is cleared before installing so a later resume does not install again.
        if (pendingFile != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.canRequestPackageInstalls()) {
            pendingInstallFile = null
            installApk(pendingFile)
        }
    }

    public override fun onDestroy() {
        val registeredReceiver = downloadReceiver
        if (registeredReceiver != null) {
            try {
                unregisterReceiver(registeredReceiver)
            } catch (throwable: Throwable) {
            }
        }
        downloadReceiver = null
        super.onDestroy()
    }

    fun startDownload(url: String): Boolean {
        val uri = Uri.parse(url)
        // A URI with no scheme returns false. Lowercasing lets "HTTPS" pass the check.
        val normalizedScheme = uri.scheme?.lowercase(Locale.ROOT) ?: return false
        val isHttpScheme = normalizedScheme == "http" || normalizedScheme == "https"
        if (!isHttpScheme) return false

        // getExternalFilesDir returns null when shared storage is unavailable.
        val directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: return false
        if (!directory.exists()) directory.mkdirs()

        // The millisecond timestamp gives each call a new file name, so repeated downloads do not
        // overwrite each other.
        val target = File(directory, "fanhua_update_${System.currentTimeMillis()}.apk")
        downloadFile = target
        val request = DownloadManager.Request(uri)
            .setTitle("正在下载更新包")
            .setDescription("下载完成后将打开安装界面")
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
            )
            .setDestinationUri(Uri.fromFile(target))
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)

        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = manager.enqueue(request)
        // The receiver is registered only once and later downloads reuse it. From API 33 an export
        // flag is required, and RECEIVER_EXPORTED lets the system download broadcast reach it.
        if (downloadReceiver == null) {
            val registeredReceiver = DownloadCompleteReceiver(this)
            downloadReceiver = registeredReceiver
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(registeredReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(registeredReceiver, filter)
            }
        }
        Toast.makeText(this, "更新包已开始下载", Toast.LENGTH_SHORT).show()
        return true
    }

    fun installApk(file: File) {
        if (!file.exists()) {
            Toast.makeText(this, "安装包不存在", Toast.LENGTH_SHORT).show()
            return
        }
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the file's directory.
        val apkUri = FileProvider.getUriForFile(
            this,
            "com.torlera.wjclgj.update.fileprovider",
            file,
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The read grant lets the installer open the content URI. Without it, it could not
            // read the file.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(intent)
    }

    fun openFile(path: String): Boolean {
        val file = File(path)
        if (!file.exists() || !file.isFile) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show()
            return false
        }
        if (file.extension.equals("apk", ignoreCase = true)) {
            // Before API 26 there is no per-app install permission, so installing can go ahead
            // directly.
            val canInstallNow = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || packageManager.canRequestPackageInstalls()
            if (!canInstallNow) {
                pendingInstallFile = file
                val settingsIntent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:$packageName"),
                ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                Toast.makeText(this, "请允许安装未知来源应用后继续安装", Toast.LENGTH_LONG).show()
                startActivity(settingsIntent)
                // Returns true even though nothing is installed yet. Installation completes in
                // onResume after the user grants permission.
                return true
            }
            installApk(file)
            return true
        }
        val fileUri = FileProvider.getUriForFile(
            this,
            "com.torlera.wjclgj.update.fileprovider",
            file,
        )
        val extension = file.extension.lowercase(Locale.ROOT)
        val mimeType = if (extension.isEmpty()) {
            "*/*"
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(fileUri, mimeType)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Checking resolveActivity first avoids ActivityNotFoundException and shows a toast
        // instead.
        return if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            true
        } else {
            Toast.makeText(this, "没有可打开该文件的应用", Toast.LENGTH_SHORT).show()
            false
        }
    }

    companion object {
        @JvmStatic
        fun captureViewPng(view: View): ByteArray {
            // createBitmap throws if width or height is 0, so the view must already be laid out.
            // The bitmap is recycled after encoding.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmapToPng(bitmap).also { bitmap.recycle() }
        }

        // A WebView is itself a ViewGroup, so one without a size is searched like any other group.
        @JvmStatic
        fun findWebView(view: View): WebView? {
            return when {
                // The search is depth-first in child order and returns the first WebView that has
                // a nonzero size.
                view is WebView && view.width > 0 && view.height > 0 -> view
                view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { index ->
                    findWebView(view.getChildAt(index))
                }
                else -> null
            }
        }

        @JvmStatic
        fun bitmapToPng(bitmap: Bitmap): ByteArray {
            // PNG is lossless, so the quality value 100 has no effect.
            return ByteArrayOutputStream()
                .also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                .toByteArray()
        }
    }
}
