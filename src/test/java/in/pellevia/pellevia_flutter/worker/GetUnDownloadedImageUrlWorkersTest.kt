/*
 * Runs the two image workers on the same input and checks the integer each one reports under
 * "update_image". Before each case, the app is set up with DartSide.showAlbum against a local
 * AlbumServer. The observed codes are: 1 when the pending pages download, 4 when storage is off, 5
 * when nothing is pending, 2 when the server answers 404, and 3 when the server is stopped.
 */
package `in`.pellevia.pellevia_flutter.worker

import androidx.work.Data
import androidx.work.ListenableWorker
import app.database.DbHelper
import `in`.pellevia.pellevia_flutter.asyncTask.GetUnDownloadedImageUrlWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.DartSide
import zd.FileStorage
import java.io.File

/**
 * GetUnDownloadedImageUrlworker (package worker) and GetUnDownloadedImageUrlWorker
 * (package asyncTask) report under "update_image"; each test runs both.
 */
@RunWith(RobolectricTestRunner::class)
class GetUnDownloadedImageUrlWorkersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val workers = listOf<Class<out ListenableWorker>>(
        GetUnDownloadedImageUrlworker::class.java, GetUnDownloadedImageUrlWorker::class.java)
    private val pages = listOf("page1.png", "spread1.png", "page2.png")

    /**
     * The result is -1 when the output lacks the key, and null when the worker did not finish
     * within idleUntil's timeout.
     */
    private fun run(worker: Class<out ListenableWorker>, storage: Boolean = true, pageStatus: Int = 2) = DartSide.runWorker(app, worker,
        Data.Builder().putString("id", DartSide.ALBUM).putInt("page_status", pageStatus).putBoolean("storage", storage).build())
        ?.getInt("update_image", -1)

    /**
     * Every jvt_files row is changed, including the logo row.
     */
    private fun setDownloaded(flag: Int) = DbHelper.getOrCreate(app).getWritableDatabase().execSQL("UPDATE jvt_files SET downloaded = $flag")

    @Test
    fun downloadsThePendingImages() {
        val server = DartSide.startServer()
        for (worker in workers) {
            // The database is rewritten on every pass, so the second worker starts with downloaded
            // = 0 again after the first worker set the rows to 1.
            DartSide.showAlbum(server.baseUrl())
            // The page files are deleted first, so a non-empty file afterwards proves that this
            // worker wrote it.
            pages.forEach { FileStorage.getFile(app, it).delete() }

            assertEquals(worker.name, 1, run(worker))
            for (name in pages) {
                assertTrue("${worker.name} $name", FileStorage.getFile(app, name).length() > 0)
            }
            // Only codes starting with FILE are counted, which means the three page rows.
            val downloaded = DbHelper.getOrCreate(app).getWritableDatabase()
                .rawQuery("SELECT COUNT(*) FROM jvt_files WHERE code LIKE 'FILE%' AND downloaded = 1", null)
                .use { it.moveToFirst(); it.getInt(0) }
            assertEquals(worker.name, 3, downloaded)
        }
        server.stop()
    }

    @Test
    fun reportsStorageOffNothingPendingFailureAndError() {
        for (worker in workers) {
            // A server that knows no album: "albums/image" answers 404.
            val server = DartSide.startServer(File(app.cacheDir, "empty").apply { mkdirs() })
            DartSide.showAlbum(server.baseUrl())

            // Storage off is checked first, while every row is still pending.
            assertEquals("${worker.name} storage off", 4, run(worker, storage = false))
            setDownloaded(1)
            assertEquals("${worker.name} nothing pending", 5, run(worker))
            // Page status 8 has no branch of its own for nothing pending.
            assertEquals("${worker.name} page status 8", 5, run(worker, pageStatus = 8))
            setDownloaded(0)
            // After the rows are reset to 0, the empty server's 404 gives 2.
            assertEquals("${worker.name} server refuses", 2, run(worker))
            server.stop()
            // Once the server is stopped, the same call gives 3.
            assertEquals("${worker.name} server down", 3, run(worker))
        }
    }
}
