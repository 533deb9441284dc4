// Stand-in for the Flutter engine's Dart executor (io.flutter.embedding.engine.dart.DartExecutor).
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

/** Holds the engine's messenger. */
class DartExecutor {

    /** The messenger of this engine. */
    val binaryMessenger = BinaryMessenger()
}
