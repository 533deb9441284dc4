package `in`.pellevia.pellevia_flutter.worker

import androidx.work.Data
import app.database.DbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.DartSide
import zd.FileStorage
import java.io.File

/** Job 24 (package worker): GetUnDownloadedImageUrlworker reports under "update_image". */
@RunWith(RobolectricTestRunner::class)
class GetUnDownloadedImageUrlworkerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun run(storage: Boolean = true) = DartSide.runWorker(app, GetUnDownloadedImageUrlworker::class.java,
        Data.Builder().putString("id", DartSide.ALBUM).putInt("page_status", 2).putBoolean("storage", storage).build())
        ?.getInt("update_image", -1)

    private fun setDownloaded(flag: Int) = DbHelper.getOrCreate(app).getWritableDatabase().execSQL("UPDATE jvt_files SET downloaded = $flag")

    @Test
    fun downloadsThePendingImages() {
        val server = DartSide.startServer()
        DartSide.showAlbum(server.baseUrl())

        assertEquals(1, run())
        for (name in listOf("page1.png", "spread1.png", "page2.png")) {
            assertTrue(name, FileStorage.getFile(app, name).length() > 0)
        }
        val downloaded = DbHelper.getOrCreate(app).getWritableDatabase()
            .rawQuery("SELECT COUNT(*) FROM jvt_files WHERE code LIKE 'FILE%' AND downloaded = 1", null)
            .use { it.moveToFirst(); it.getInt(0) }
        assertEquals(3, downloaded)
        server.stop()
    }

    @Test
    fun reportsStorageOffNothingPendingFailureAndError() {
        // A server that knows no album: "albums/image" answers 404.
        val server = DartSide.startServer(File(app.cacheDir, "empty").apply { mkdirs() })
        DartSide.showAlbum(server.baseUrl())

        assertEquals("storage off", 4, run(storage = false))
        setDownloaded(1)
        assertEquals("nothing pending", 5, run())
        setDownloaded(0)
        assertEquals("server refuses", 2, run())
        server.stop()
        assertEquals("server down", 3, run())
    }
}
