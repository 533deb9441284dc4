// Stand-in for the Flutter engine's Dart executor (io.flutter.embedding.engine.dart.DartExecutor),
// under the member name MainActivity uses.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

/** Holds the engine's messenger. */
class DartExecutor {

    private val binaryMessenger = BinaryMessenger()

    /** The messenger of this engine (real name: getBinaryMessenger). */
    fun j(): BinaryMessenger {
        return binaryMessenger
    }
}
