package yd

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import app.database.DbHelper
import `in`.pellevia.pellevia_flutter.utils.EncryptAndDecryptFiles
import `in`.pellevia.pellevia_flutter.view.activity.MainActivity
import zd.AppLogger
import zd.FileStorage
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads one page image from the album server ([url], by default "<public path>/<imageUrl>")
 * and stores it encrypted under the app's files as [imageUrl] (FileStorage.getFile). The file is
 * then marked downloaded (jvt_files by its name without extension, and its URL flag), and the
 * image is reported to [callback] with [imageType]. [pageStatus] is the page status of the
 * download (2 for album pages). A failed download is logged and reports nothing.
 */
class PageLoadTask(
    private val imageUrl: String,
    private val pageStatus: Int,
    private val imageType: Int,
    context: Context,
    private val callback: PageUpdateCallback,
    private val url: String = MainActivity.getPublicPath().trimEnd('/') + "/" + imageUrl
) : Runnable {

    /**
     * Application context, so a queued task does not hold an activity.
     */
    private val context: Context = context.applicationContext

    override fun run() {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            // Only 200 is stored. Any other status is logged, and the task ends without a report.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                AppLogger.log("PageLoadTask", "$url answered ${connection.responseCode} (page status $pageStatus)")
                return
            }
            // The whole image is held in memory before it is written.
            val bytes = connection.inputStream.use { it.readBytes() }
            val file = FileStorage.getFile(context, imageUrl)
            file.parentFile?.mkdirs()
            // The file holds encrypted bytes; the bitmap below is decoded from the plain bytes.
            file.writeBytes(EncryptAndDecryptFiles.encrypt(bytes))
            val database = DbHelper.getOrCreate(context)
            // Rows are matched by the name before the first dot: "p1.jpg" marks "p1", and
            // "a.b.jpg" marks "a".
            database.updateDownloaded(1, imageUrl.substringBefore("."))
            // Null for bytes that are not an image. The file is then still stored and marked, but
            // nothing is reported.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // The URL flags are read on the main thread, so the flag is set there.
            Handler(Looper.getMainLooper()).post {
                database.setUrlFlag(1, imageUrl)
                if (bitmap != null) {
                    callback.setPercent(imageUrl, bitmap, imageType)
                }
            }
        } catch (e: IOException) {
            // An IOException here comes before any database change, so the file stays pending.
            AppLogger.log("PageLoadTask", "$url not loaded: ${e.message}")
        }
    }
}
