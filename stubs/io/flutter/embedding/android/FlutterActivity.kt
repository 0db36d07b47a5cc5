// Stand-in for Flutter's FlutterActivity: on create it makes the engine, keeps it for the host
// side and hands it to a(engine) to configure.
package io.flutter.embedding.android

import M0.c
import android.app.Activity
import android.os.Bundle

open class FlutterActivity : Activity() {
    lateinit var engine: c

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = c(this)
        a(engine)
    }

    open fun a(flutterEngine: c) {}
}
