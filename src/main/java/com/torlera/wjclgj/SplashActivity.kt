/*
 * Posts ScheduledTask variant 0 to the decor view so it runs after onCreate returns; a splash that
 * has already finished starts nothing.
 */
package com.torlera.wjclgj

import android.app.Activity
import android.os.Bundle
import app.webview.bridge.ScheduledTask

class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.post(ScheduledTask(this, 0))
    }
}
