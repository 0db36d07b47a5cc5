/*
 * Pre-initializes UMConfigure with the application context rather than the context it is passed.
 */
package app.webview.bridge

import android.content.Context
import com.umeng.commonsdk.UMConfigure

object ChannelUtils {
    fun initUmeng(context: Context) {
        UMConfigure.preInit(context.applicationContext)
    }
}
