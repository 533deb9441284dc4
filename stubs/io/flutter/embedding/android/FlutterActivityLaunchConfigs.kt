// Stand-in for the Flutter embedding (io.flutter.embedding.android): the launch settings of a
// Flutter activity, of which MainActivity uses the background mode.
package io.flutter.embedding.android

object FlutterActivityLaunchConfigs {

    /** How the Flutter activity's window is backed: [transparent] lets what is behind it show. */
    enum class BackgroundMode {
        opaque,
        transparent
    }
}
