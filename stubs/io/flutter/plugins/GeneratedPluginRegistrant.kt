// Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, which the Flutter tool generates from
// the Dart side's plugin list. No Flutter plugin is part of this build, so there is nothing to
// register.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {

    /** Registers the app's plugins with the engine (none here). */
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
    }
}
