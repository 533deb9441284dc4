// Stand-in for the Flutter embedding (io.flutter.embedding.android): the Flutter activity that
// MainActivity extends. No Dart code runs here; the engine only carries the method channels.
package io.flutter.embedding.android

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode
import io.flutter.embedding.engine.FlutterEngine

/**
 * An activity hosting a Flutter engine. onCreate applies the background mode and hands a new
 * engine to [configureFlutterEngine], where subclasses register plugins and channels.
 */
open class FlutterActivity : Activity() {

    /** The engine created in onCreate; the Dart side (the start program, a test) talks to it. */
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getBackgroundMode() == BackgroundMode.transparent) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val engine = FlutterEngine()
        flutterEngine = engine
        configureFlutterEngine(engine)
    }

    /** The background mode of the window; opaque unless a subclass says otherwise. */
    protected open fun getBackgroundMode(): BackgroundMode {
        // Fixed in this stub; Flutter's activity reads the mode from the launch intent, opaque if
        // absent.
        return BackgroundMode.opaque
    }

    /** Called once from onCreate with the new engine. */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    }
}
