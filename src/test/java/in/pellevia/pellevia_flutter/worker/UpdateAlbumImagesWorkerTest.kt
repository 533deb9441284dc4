/*
 * Runs UpdateAlbumImagesWorker against a local AlbumServer and checks the code it reports under
 * "update_album". It also checks what is written to albums.orders and jvt_files. A full answer
 * gives 1, an answer without orders gives 4, a 404 gives 2, and a stopped server gives 3.
 */
package `in`.pellevia.pellevia_flutter.worker

import androidx.work.Data
import app.database.DbHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.DartSide
import java.io.File

/** UpdateAlbumImagesWorker posts "albums/update" and reports under "update_album". */
@RunWith(RobolectricTestRunner::class)
class UpdateAlbumImagesWorkerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The result is -1 when the key is missing, and null when the worker does not finish before
     * idleUntil's timeout.
     */
    private fun run(albumCode: String) = DartSide.runWorker(app, UpdateAlbumImagesWorker::class.java,
        Data.Builder().putString("id", albumCode).putInt("page_status", 2).build())?.getInt("update_album", -1)

    @Test
    fun savesTheAlbumTheServerSends() {
        val server = DartSide.startServer()
        DartSide.showAlbum(server.baseUrl())
        val db = DbHelper.getOrCreate(app).getWritableDatabase()
        // Orders and files are emptied first, so the counts below can only come from the server's
        // answer.
        db.execSQL("UPDATE albums SET orders = '[]'")
        db.execSQL("DELETE FROM jvt_files")

        assertEquals(1, run(DartSide.ALBUM))
        assertEquals(3, DbHelper.getOrCreate(app).countAlbumOrders(DartSide.ALBUM))
        // The SQL joins code, name and extension, so each row reads as, for example, "FILE1
        // page1.png".
        val files = db.rawQuery("SELECT code || ' ' || name || extension FROM jvt_files ORDER BY code", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(listOf("FILE1 page1.png", "FILE2 spread1.png", "FILE3 page2.png"), files)
        server.stop()
    }

    @Test
    fun reportsInvalidFailureAndError() {
        // A server whose album answer holds no orders.
        val folder = File(app.cacheDir, "no-orders/albums").apply { mkdirs() }
        // This album answer holds a code but no orders array.
        File(folder, "${DartSide.ALBUM}.json").writeText("""{"code": "${DartSide.ALBUM}"}""")
        val server = DartSide.startServer(folder.parentFile!!)
        DartSide.showAlbum(server.baseUrl())

        assertEquals(4, run(DartSide.ALBUM))
        // Orders still count 3, as written by writeDatabase, so the invalid answer changed
        // nothing.
        assertEquals("nothing saved", 3, DbHelper.getOrCreate(app).countAlbumOrders(DartSide.ALBUM))
        // The server has no NOPE.json, so it answers 404 and the worker reports 2.
        assertEquals("unknown album: 404", 2, run("NOPE"))
        server.stop()
        assertEquals("server down", 3, run(DartSide.ALBUM))
    }
}
