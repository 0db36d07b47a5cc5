// Stand-in for the Umeng analytics SDK's configuration entry: pre-init records that it ran and
// with which context; nothing is sent.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    var preInitContext: Context? = null

    @JvmStatic
    fun preInit(context: Context) {
        preInitContext = context
    }
}
