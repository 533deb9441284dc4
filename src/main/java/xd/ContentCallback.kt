package xd

/**
 * Result of a CurlPresenter request. [code] is the request code given to post.
 */
interface ContentCallback {
    /** The server answered with success; [response] is an instance of the requested class. */
    fun onSuccess(code: Int, response: Any)

    /** The request could not be made or its answer could not be read. */
    fun onError(code: Int)

    /** The server refused the request; [response] is its ErrorResponse. */
    fun onFailure(code: Int, response: Any)
}
