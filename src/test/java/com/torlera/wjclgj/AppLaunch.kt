/*
 * Launches the app as the launcher would, then sends each call given in -Dcalls on
 * fanhua/app_control and prints the reply. SplashActivity is built from the launch intent. The
 * intent it starts next is used to build MainActivity. Each call then goes through the main
 * activity's engine messenger while the main looper is pumped.
 */
package com.torlera.wjclgj

import android.content.Intent
import android.os.Looper
import messaging.ChannelMethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher would and, as the Dart side, sends the calls given in -Dcalls
 * on fanhua/app_control. Run it by name: mvn -q test -Dtest=AppLaunch -Dconsent=true -Dcalls="...".
 */
@RunWith(RobolectricTestRunner::class)
class AppLaunch {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the consent flag is stored before SplashActivity is
        // built. Without -Dconsent=true the preference stays unset.
        if (System.getProperty("consent") == "true") {
            app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putBoolean("flutter.privacy_consent_agreed", true).commit()
        }
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launchIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // MainActivity is built from the intent the splash screen started, not from the launch
        // intent, so whatever the splash screen passed on reaches it.
        val next: Intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("activity: ${main.javaClass.name}")
        println("title: ${main.title}")

        // Calls are separated by semicolons, and each is a method name followed by key=value
        // words. For example, "setX a=true b=7" sends setX with a as Boolean true and b as the
        // String "7", since only true and false are converted.
        val calls = System.getProperty("calls").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        for (call in calls) {
            val parts = call.split(Regex("\\s+"))
            val arguments = parts.drop(1).associate { pair ->
                val (key, value) = pair.split('=', limit = 2)
                key to when (value) {
                    "true" -> true
                    "false" -> false
                    else -> value
                }
            }
            var answered = false
            main.engine.c.e.send("fanhua/app_control", ChannelMethodCall(parts[0], arguments)) { reply ->
                answered = true
                println("${parts[0]}: " + describe(reply))
            }
            // The reply can come from a later main-looper task, so the looper is idled every 10 ms
            // until the callback sets answered or 5000 ms pass.
            val deadline = System.currentTimeMillis() + 5000
            while (!answered && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            if (!answered) println("${parts[0]}: no answer")
        }
    }

    private fun describe(reply: Any?): String = when {
        // A one-element list is read as a success reply and a longer list as an error code and
        // message. Anything else, null included, counts as not implemented. A ByteArray result is
        // shown by its size only.
        reply !is List<*> -> "not implemented"
        reply.size == 1 -> "success " + reply[0].let { if (it is ByteArray) "${it.size} bytes" else it.toString() }
        else -> "error ${reply[0]}: ${reply[1]}"
    }
}
