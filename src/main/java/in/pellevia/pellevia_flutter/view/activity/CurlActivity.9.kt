package `in`.pellevia.pellevia_flutter.view.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import androidx.appcompat.app.AppCompatActivity
import app.database.DbHelper
import database.DbType
import `in`.pellevia.pellevia_flutter.utils.EncryptAndDecryptFiles
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import content.ContentCallback
import paging.PageCallback
import helpers.AppLogger
import helpers.FileStorage
import listeners.ActivityCallback

class CurlActivity : AppCompatActivity(), ActivityCallback, PageCallback, ContentCallback {

    private var pageCount = 0

    private var albumName: String? = null

    private var viewWidth: Int? = null

    private var viewHeight: Int? = null

    private var dbHelper: DbHelper? = null

    private var context: Context? = null

    private var loadTask: DownloadTask? = null

    private var currentIndex = 0

    companion object Downloads

    private inner class SizeChangeListener : CurlView.CurlViewListener {
        override fun onSizeChanged(width: Int, height: Int) {
            // Landscape shows two pages side by side with no margins. Portrait shows one page with
            // a 0.1 margin on each side.
            if (width > height) {
                curlView().setViewMode(2)
                curlView().setMargins(0F, 0F, 0F, 0F)
            } else {
                curlView().setViewMode(1)
                curlView().setMargins(0.1F, 0.1F, 0.1F, 0.1F)
            }
        }
    }

    inner class DownloadTask : AsyncTask<String, Int, String?>() {

        override fun doInBackground(vararg params: String): String? {

            try {
                AppLogger.log("CurlActivity:", "inside ImageDecodeImage: " + pageItems().size)
                var num = 0
                // The loaded-key set is emptied before the loop, so keys from an earlier run do
                // not stay in it.
                loadedPageKeys().clear()
                for (item in pageItems()) {
                    AppLogger.log(
                        "CurlActivity:",
                        "inside ImageDecodeImage: " + pageItems()[num].toString()
                    )
                    val pageItem = pageItems()[num]

                    // A page whose file is not on storage gets null here and is skipped. No cache
                    // entry is written for it.
                    val Storage =
                        if (FileStorage.getFile(
                                this@CurlActivity,
                                pageItem.name() + pageItem.extension()
                            ).exists()) {
                        FileStorage.getFile(this@CurlActivity, pageItem.name() + pageItem.extension())
                    } else {
                        null
                    }

                    if (Storage != null) {
                        val FileLoadedSuccess = EncryptAndDecryptFiles.decryptFile(
                            Storage,
                            activityContext()!!, pageItem.type()
                        )
                        // A double page decodes to two halves, cached under "-a" and "-b"
                        if (pageItem.type() == DbType.doublePageType()) {
                            // Each key is removed before put, so the new bitmap replaces whatever
                            // was cached for that page half.
                            imageCache()?.remove(pageItem.name() + "-a" + pageItem.extension())
                            imageCache()?.remove(pageItem.name() + "-b" + pageItem.extension())
                            imageCache()?.put(
                                pageItem.name() + "-a" + pageItem.extension(),
                                FileLoadedSuccess[0]
                            )
                            imageCache()?.put(
                                pageItem.name() + "-b" + pageItem.extension(),
                                FileLoadedSuccess[1]
                            )
                        } else {
                            // A non-double page goes under the "-b" key only when its file name
                            // matches the second entry of downloadedFiles(); otherwise it goes
                            // under "-a". This throws IndexOutOfBoundsException when fewer than
                            // two downloads are listed, and that exception is not caught below.
                            if (Downloads.downloadedFiles().entries.toList()[1].key == pageItem.name() + pageItem.extension()) {
                                imageCache()?.remove(pageItem.name() + "-b" + pageItem.extension())
                                imageCache()?.put(
                                    pageItem.name() + "-b" + pageItem.extension(),
                                    FileLoadedSuccess[0]
                                )
                            } else {
                                imageCache()?.remove(pageItem.name() + "-a" + pageItem.extension())
                                imageCache()?.put(
                                    pageItem.name() + "-a" + pageItem.extension(),
                                    FileLoadedSuccess[0]
                                )
                            }
                        }
                    }
                    // Cancellation is checked only after a page is fully decoded and cached, so
                    // one page can still finish after cancel is called.
                    if (isCancelled) break
                    num++
                }


                AppLogger.log("Step","4");
                AppLogger.log("Step","7");
                return null
            } catch (error: OutOfMemoryError) {
                AppLogger.log("CurlActivity : ", "error : " + error.message)
            } catch (en: NullPointerException) {
                AppLogger.log(
                    "CurlActivity  : ",
                    "error : 'int android.graphics.Bitmap.getWidth() : " + en.message
                )
            }
            return null

        }

        /**
         * Runs on the main thread after doInBackground, even when it stopped early on an error.
         * The pages are refreshed with whatever ended up in the cache.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            AppLogger.log("CurlActivity", "ImageDecodeImage :: onPostExecute()")
            refreshPages(this@CurlActivity)
        }
    }

    private inner class PageBitmapProvider : CurlView.PageProvider {
        private fun createPlainPage(pageWidth: Int, Height: Int, page_index: Int, bm: Bitmap): Bitmap {
            AppLogger.log("CurlActivity: ", "inside PageProvider loadBitmap")
            // The page is sized to the requested width and height. The source bitmap is stretched
            // to fill it, so its aspect ratio is not kept.
            val pageBitmap = Bitmap.createBitmap(pageWidth, Height, Bitmap.Config.ARGB_8888)
            pageBitmap.eraseColor(Color.WHITE)
            val canvas = Canvas(pageBitmap)

            val drawable: BitmapDrawable = BitmapDrawable(resources, bm)

            val margin = 0
            val rect : Rect = Rect(0, 0, pageWidth-0, Height-0)
            val paint: Paint = Paint()
            // The whole page is filled with this colour before the image is drawn. It shows only
            // where the image has transparent pixels.
            paint.color = Color.rgb(151,124,83)
            canvas.drawRect(rect, paint)

            // margin is 0, so these lines leave the rect at the full page size.
            rect.left += margin
            rect.right -= margin
            rect.top += margin
            rect.bottom -= margin
            drawable.bounds = rect

            drawable.draw(canvas)

            return pageBitmap
        }
        private fun createMirroredPage(pageWidth: Int,h: Int,page_index: Int,bm: Bitmap): Bitmap {
            AppLogger.log("CurlActivity: ", "inside PageProvider loadBitmap 1")
            val pageBitmap = Bitmap.createBitmap(pageWidth, h, Bitmap.Config.ARGB_8888)
            pageBitmap.eraseColor(Color.WHITE)
            val canvas = Canvas(pageBitmap)
            // Scaling by -1 on x flips the image horizontally. createBitmap with filter = true
            // builds a new mirrored copy instead of changing bm.
            val matrix = Matrix().apply { preScale(-1f, 1f) }
            val reflectedBitmap =  Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
            val drawable: BitmapDrawable = BitmapDrawable(resources, reflectedBitmap)

            val margin = 0
            val rect : Rect = Rect(0, 0, pageWidth-0, h-0)
            val paint: Paint = Paint()
            paint.color = Color.rgb(151,124, 83)
            canvas.drawRect(rect, paint)

            rect.left += margin
            rect.right -= margin
            rect.top += margin
            rect.bottom -= margin
            drawable.bounds = rect
            drawable.draw(canvas)
            return pageBitmap
        }

        override fun onPageAction(action: String?) {
            // A null action is passed on as "0".
            var AnchorAlign = action ?: "0"
            handlePageAction(AnchorAlign)
        }
    }

}
