package zd

import android.content.Context
import errors.ErrorResponse
import xd.ContentCallback
import xd.CurlPresenter

/**
 * One event (a map of texts such as "type" and "file_id") posted to the album server's
 * "albums/event"; the answer is only logged.
 */
class NetworkRequest(private val context: Context, private val params: Map<String, String>) {

    fun send() {
        // Each send makes its own CurlPresenter and never releases it, so the outcome is always
        // logged. ErrorResponse is only the class the answer is parsed into.
        CurlPresenter(context).post("albums/event", params, ErrorResponse::class.java,
            object : ContentCallback {
                override fun onSuccess(code: Int, response: Any) {
                    AppLogger.log("NetworkRequest", "sent $params")
                }

                override fun onError(code: Int) {
                    AppLogger.log("NetworkRequest", "not sent $params")
                }

                override fun onFailure(code: Int, response: Any) {
                    AppLogger.log("NetworkRequest", "refused $params: $response")
                }
            }, 1, false)
    }
}
