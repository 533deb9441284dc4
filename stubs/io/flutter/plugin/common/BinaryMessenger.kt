// Stand-in for the Flutter engine's messenger (io.flutter.plugin.common.BinaryMessenger). There is
// no codec: a call travels as a MethodCall object and its reply as a plain value.
package io.flutter.plugin.common

/**
 * Routes calls by channel name to the handler set for that name. The handler runs on the
 * calling thread (Flutter calls handlers on the main thread, so call [send] from there).
 */
class BinaryMessenger {

    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** Sets the handler of a channel; null removes it. */
    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) {
            handlers.remove(channel)
        } else {
            handlers[channel] = handler
        }
    }

    /** Delivers a call to the channel's handler; with no handler the call is not implemented. */
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[channel]
        if (handler == null) {
            result.notImplemented()
        } else {
            handler.onMethodCall(call, result)
        }
    }
}
