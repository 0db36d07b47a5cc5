package app.webview.bridge

import com.torlera.wjclgj.MainActivity

// Re-applies the app title once the Flutter side has started; the flag only tells the posts apart.
class DecorViewTask(
    val activity: MainActivity,
    val flag: Int
) : Runnable {
    /**
     * Each post calls applyAppTitle again, so running it repeatedly has to be harmless.
     */
    override fun run() {
        activity.applyAppTitle()
    }
}
