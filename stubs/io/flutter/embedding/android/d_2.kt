// Stand-in for the Flutter embedding (io.flutter.embedding.android): the background mode of a
// Flutter activity, under the name MainActivity uses.
package io.flutter.embedding.android

/** How the Flutter activity's window is backed: [transparent] lets what is behind it show. */
enum class d_2 {
    opaque,
    transparent
}
