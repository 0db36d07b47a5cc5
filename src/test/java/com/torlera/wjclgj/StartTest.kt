/*
 * Provides a launcher-style start-up and a channel-call helper for tests of what MainActivity sets
 * up. launchMain stores consent when asked, passes an optional extra through SplashActivity, and
 * builds MainActivity from the intent the splash screen started. The tests compare the title, the
 * passed extra, a channel reply and the attached plugin classes, with and without stored consent.
 */
package com.torlera.wjclgj

import android.content.Intent
import android.os.Looper
import messaging.ChannelMethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as the launcher and the host would, as the start example does. */
fun launchMain(consent: Boolean, extra: String? = null): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    if (consent) {
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
            .putBoolean("flutter.privacy_consent_agreed", true).commit()
    }
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    if (extra != null) launch.putExtra("extra", extra)
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    // By the time the looper is idle, the splash screen must already be finishing.
    assertTrue(splash.isFinishing)
    val next: Intent = shadowOf(splash).nextStartedActivity
    val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

/** Sends a call on fanhua/app_control as the Dart side does and returns the reply envelope. */
fun MainActivity.call(method: String, vararg arguments: Pair<String, Any?>): Any? {
    // The reply is read back as soon as send returns, so a reply that comes later, or never,
    // leaves "no reply" as the result.
    var reply: Any? = "no reply"
    engine.c.e.send("fanhua/app_control", ChannelMethodCall(method, mapOf(*arguments))) { reply = it }
    return reply
}

/**
 * These plugin classes are expected to be attached only when consent was already stored at
 * start-up.
 */
val extraPlugins = listOf(x0.e::class.java, E0.a_2::class.java, F0.a_2::class.java,
    com.umeng.umeng_common_sdk.UmengCommonSdkPlugin::class.java)

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashHandsItsExtrasToMainWhichRegistersItsChannelAndTitle() {
        val main = launchMain(consent = false, extra = "from-launcher")
        assertEquals("from-launcher", main.intent.getStringExtra("extra"))
        assertEquals("无极磁链工具", main.title.toString())
        // A success reply is a one-element list, so build number 10 comes back as ["10"].
        assertEquals(listOf("10"), main.call("getAppBuildNumber"))
        val plugins = main.engine.d.plugins.keys
        assertTrue(plugins.containsAll(listOf(com.github.dart_lang.jni.JniPlugin::class.java,
            b1.J::class.java, app.cookie.CookiePlugin::class.java)))
        // Without consent, none of the extra plugins may be attached and pluginsRegistered stays
        // false.
        assertFalse(plugins.any { it in extraPlugins })
        assertFalse(main.pluginsRegistered)
    }

    @Test
    fun storedConsentRegistersTheExtraPluginsAtStart() {
        val main = launchMain(consent = true)
        assertTrue(main.engine.d.plugins.keys.containsAll(extraPlugins))
        assertTrue(main.pluginsRegistered)
    }
}
