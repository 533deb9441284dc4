// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel. invokeMethod is the Dart side's
// end: it delivers the call to the handler set for the same channel name on the same messenger.
package io.flutter.plugin.common

/** A named channel on a messenger. */
class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    /** Handles the calls that arrive on a channel. */
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /** The reply to one call. */
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler)
    }

    /** Calls [method] with [arguments] on this channel; the handler's reply goes to [callback]. */
    fun invokeMethod(method: String, arguments: Any?, callback: Result) {
        messenger.send(name, MethodCall(method, arguments), callback)
    }
}
