// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine). It runs no Dart
// code; it holds the executor whose messenger carries the method channels between the Dart side
// and the platform handlers.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.dart.DartExecutor

/** One engine per Flutter activity. */
class FlutterEngine {

    /** The engine's Dart executor. */
    val dartExecutor = DartExecutor()
}
