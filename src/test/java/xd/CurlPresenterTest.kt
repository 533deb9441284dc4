/*
 * Checks which ContentCallback method CurlPresenter.post reports to for each kind of server
 * answer, using real loopback servers. The post helper keeps whatever reaches the callback in one
 * value, with "onError" standing for an error, and idles until something arrives. A 404 for an
 * unknown album and a plain-text 500 both come back as an ErrorResponse carrying the answer's
 * text, while an HTML page sent with 200 goes to onError.
 */
package xd

import albummodel.AlbumUpdateResponse
import com.sun.net.httpserver.HttpServer
import errors.ErrorResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.DartSide
import java.net.InetAddress
import java.net.InetSocketAddress

/** CurlPresenter's answers: non-2xx gives onFailure with an ErrorResponse, an unreadable answer onError. */
@RunWith(RobolectricTestRunner::class)
class CurlPresenterTest {

    private fun post(endpoint: String, albumCode: String): Any? {
        var reply: Any? = null
        CurlPresenter(RuntimeEnvironment.getApplication()).post(endpoint, mapOf("album_code" to albumCode),
            AlbumUpdateResponse::class.java, object : ContentCallback {
                override fun onSuccess(code: Int, response: Any) { reply = response }
                override fun onError(code: Int) { reply = "onError" }
                override fun onFailure(code: Int, response: Any) { reply = response }
            }, 1, false)
        // Returns only after one of the three callbacks has set reply.
        DartSide.idleUntil { reply != null }
        return reply
    }

    @Test
    fun refusedAndUnreadableAnswers() {
        val albums = DartSide.startServer()
        val main = DartSide.showAlbum(albums.baseUrl())
        assertEquals(ErrorResponse("unknown album NOPE"), post("albums/update", "NOPE"))
        albums.stop()

        // A server that answers 500 with plain text, and 200 with a page that is not JSON.
        val other = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        other.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            // Paths ending in "broken" get 500 "oops"; any other path, albums/update included,
            // gets 200 with HTML that cannot be read as an AlbumUpdateResponse.
            val (status, body) = if (exchange.requestURI.path.endsWith("broken")) 500 to "oops" else 200 to "<html>album</html>"
            // body.length works as the byte count because both bodies are ASCII.
            exchange.sendResponseHeaders(status, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        other.start()
        DartSide.invoke(main, "showCurlAlbum", DartSide.studioSettings("http://127.0.0.1:${other.address.port}/media/"))
        assertEquals(ErrorResponse("oops"), post("broken", DartSide.ALBUM))
        assertEquals("onError", post("albums/update", DartSide.ALBUM))
        other.stop(0)
    }
}
