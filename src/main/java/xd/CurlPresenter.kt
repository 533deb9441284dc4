package xd

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import errors.ErrorResponse
import `in`.pellevia.pellevia_flutter.view.activity.MainActivity
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Requests to the album server. post sends the params as a JSON body to
 * "<public path>/<endpoint>" (the public path the Dart side passed in showCurlAlbum) on a
 * background thread, parses a successful answer with Gson into the requested class and reports
 * through the ContentCallback on the main thread: onSuccess for a 2xx answer, onFailure with
 * the ErrorResponse for any other status, onError when the request or its parsing fails.
 */
class CurlPresenter(context: Context) {

    private val gson = Gson()

    /**
     * Bound to the main looper, so results arrive on the main thread whatever thread called post.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile, so a release() from any thread is seen when a result is delivered.
     */
    @Volatile
    private var released = false

    /**
     * [params] is a JSONObject or a Map. [showErrorDialog] is false at every caller; some pass
     * [isProgressShow] false and others leave the default. Neither is used: nothing is shown on screen.
     */
    fun post(
        endpoint: String,
        params: Any,
        responseClass: Class<*>,
        callback: ContentCallback,
        requestCode: Int,
        showErrorDialog: Boolean,
        isProgressShow: Boolean = true
    ) {
        // Params that are not a JSONObject must be a Map. Otherwise the cast throws here, on the
        // caller's thread, before any request.
        val body = if (params is JSONObject) params.toString() else JSONObject(params as Map<*, *>).toString()
        // Every call starts a new thread; there is no queue or limit.
        Thread { request(endpoint, body, responseClass, callback, requestCode) }.start()
    }

    /** The same request for callers that pass a progress message ([progressMessage] is not shown). */
    fun post(
        endpoint: String,
        params: Any,
        responseClass: Class<*>,
        callback: ContentCallback,
        requestCode: Int,
        progressMessage: String,
        isProgressShow: Boolean
    ) {
        // Same request, with showErrorDialog false and progressMessage dropped.
        post(endpoint, params, responseClass, callback, requestCode, false, isProgressShow)
    }

    /** Results still in flight are no longer delivered. */
    fun release() {
        released = true
    }

    private fun request(endpoint: String, body: String, responseClass: Class<*>, callback: ContentCallback, requestCode: Int) {
        // The outcome is decided on this thread and only run on the main thread. Any exception,
        // including a Gson parse error of a 2xx body, becomes onError.
        val report: () -> Unit = try {
            val connection = URL(MainActivity.getPublicPath().trimEnd('/') + "/" + endpoint)
                .openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            // Any 2xx is success; every other status goes to onFailure.
            if (connection.responseCode in 200..299) {
                val text = connection.inputStream.bufferedReader().use { it.readText() }
                // Gson gives null for an empty body, and that is reported as onError.
                val response: Any? = gson.fromJson(text, responseClass)
                if (response != null) {
                    { callback.onSuccess(requestCode, response) }
                } else {
                    { callback.onError(requestCode) }
                }
            } else {
                // errorStream may be null, and then text is null. A body Gson cannot parse is
                // passed to ErrorResponse as its raw text.
                val text = connection.errorStream?.bufferedReader()?.use { it.readText() }
                val error = try {
                    gson.fromJson(text, ErrorResponse::class.java)
                } catch (e: JsonParseException) {
                    null
                } ?: ErrorResponse(text)
                ({ callback.onFailure(requestCode, error) })
            }
        } catch (e: Exception) {
            ({ callback.onError(requestCode) })
        }
        // released is checked at delivery. A release() while the request runs drops its result,
        // but the request itself still completes.
        mainHandler.post {
            if (!released) report()
        }
    }
}
