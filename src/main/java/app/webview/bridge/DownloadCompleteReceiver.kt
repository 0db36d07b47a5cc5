/*
 * Reacts to download-complete broadcasts, but only for the download id the activity is tracking.
 * It queries DownloadManager for the final status and shows a toast on failure or when the file is
 * missing. Otherwise it installs the APK directly or, when Android 8+ lacks the install
 * permission, stores the file in pendingInstallFile and opens the unknown-sources settings screen.
 */
package app.webview.bridge

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import com.torlera.wjclgj.MainActivity

class DownloadCompleteReceiver(
    val activity: MainActivity
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // 只响应本 App 正在跟踪的更新包下载。
        val completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (completedId != activity.downloadId) {
            return
        }
        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query().setFilterById(completedId)
        // The cursor is closed by use. An empty cursor, a missing status column, or any status
        // other than successful counts as a failure.
        val succeeded =
            manager.query(query).use { cursor ->
                if (!cursor.moveToFirst()) {
                    false
                } else {
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    statusIndex >= 0 &&
                        cursor.getInt(statusIndex) == DownloadManager.STATUS_SUCCESSFUL
                }
            }
        if (!succeeded) {
            Toast.makeText(context, "更新包下载失败，请稍后重试", Toast.LENGTH_SHORT).show()
            return
        }
        val targetFile = activity.downloadFile
        // A null file ends handling silently, without a toast.
        if (targetFile == null) {
            return
        }
        if (!targetFile.exists()) {
            Toast.makeText(activity, "更新包不存在，请重新下载", Toast.LENGTH_SHORT).show()
            return
        }

        // Android 8+ 安装更新包前必须确认“允许安装未知来源应用”权限。
        val needsInstallPermission =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !activity.packageManager.canRequestPackageInstalls()
        if (needsInstallPermission) {
            // The file is saved on the activity before leaving for settings; this receiver does
            // not install it on that path.
            activity.pendingInstallFile = targetFile
            val intent =
                Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${activity.packageName}")
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Toast.makeText(activity, "请允许安装未知来源应用后继续更新", Toast.LENGTH_LONG).show()
            activity.startActivity(intent)
            return
        }
        activity.installApk(targetFile)
    }
}
