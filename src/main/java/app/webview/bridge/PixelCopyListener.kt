/*
 * Finishes a PixelCopy of the root view. On success it encodes the bitmap with
 * MainActivity.bitmapToPng, otherwise the bytes are null. It then posts a WebViewCallbackTask with
 * the copy thread, result sink and bytes to the root view.
 */
package app.webview.bridge

import android.graphics.Bitmap
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.View

import results.ChannelResult

import com.torlera.wjclgj.MainActivity

class PixelCopyListener(
    val host: MainActivity,
    val bitmap: Bitmap,
    val root: View,
    val thread: HandlerThread,
    val sink: ChannelResult
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        val bytes = if (copyResult == PixelCopy.SUCCESS) MainActivity.bitmapToPng(bitmap) else null
        // The bitmap is recycled only after bitmapToPng has read it, on both success and failure.
        bitmap.recycle()
        // 回到主线程结束拷贝线程并返回结果。
        root.post(WebViewCallbackTask(thread, sink, bytes, 0))
    }
}
