package `in`.pellevia.pellevia_flutter.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.DatabaseUtils
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.Handler
import android.os.PowerManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import api.ActivityCallback
import app.binding.ActivityCurlLandscapeBinding
import cache.DiskImageCache
import data.CacheTypes
import app.database.DbHelper
import data.DbKeys
import db.GsonParser
import errors.ErrorResponse
import helpers.AppLogger
import helpers.FileStorage
import helpers.Prefs
import imageloader.ContentCallback
import imaging.ImageCleaner
import `in`.pellevia.app.superstudio.R
import `in`.pellevia.pellevia_flutter.utils.EncryptAndDecryptFiles
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import model.PageItem
import orders.OrderResponse
import pageflip.PageCallback
import sync.OrderUtils
import java.io.File
import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

// CurlActivity displays a photo album as a page-curl flip book (CurlView).
// Page images are kept in a disk cache (DiskImageCache), and the download
// progress of the album is shown as a percentage.
class CurlActivity : AppCompatActivity(),
    PageCallback,
    ActivityCallback,
    ContentCallback {

    private lateinit var activityCurlLandscapeBinding: ActivityCurlLandscapeBinding

    private var currentIndex = 0
    var albumId: String? = null
    private var albumType: Int? = null
    private var updatedAt: Int? = null
    private var database : DbHelper?= null
    var context: Context? = null
    var pageItems: ArrayList<PageItem> = ArrayList()
    private var pageNumber = 0
    var softBitmapCache: LinkedHashMap<String, SoftReference<Bitmap>> = LinkedHashMap()
    private var totalAlbumPaperSize: Int? = 1
    private var lastPosition: Int? = null
    lateinit var curl: CurlView
    private var isFirstLoad = true
    var imageNames: ArrayList<String> = ArrayList()
    var pageTag: String = "0"
    var selectedPage = 0
    private var backPressed = false
    var wakeLock: PowerManager.WakeLock? = null
    var isDownloading = false
    private var albumCode: String? = null
    private var musicFileName: String? = null
    private var mediaPlayer: MediaPlayer? = null
    lateinit var albumSize: String
    var bitmapList: ArrayList<Bitmap> = ArrayList()
    private var storageDir: File? = null
    private var orientation = 0
    private var eventsPasscode = 0
    private var eventsUrl: String? = null
    private var eventType = 0
    private var eventId: String? = null
    private var canTakeScreenshot: Boolean? = null
    private var isPaused = false
    private var orientationName: String? = null
    var currentPage = 0
    var imageGroups: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
    private var isResumed = true
    var placeholderImage: Bitmap? = null
    var imageCache: DiskImageCache? = null
    private var loadTask: DownloadTask? = null
    var cachedPageCount: Int? = null
    var cachedPageTotal: Int? = null
    var coverBitmap: Bitmap? = null
    private var fourthActionId = 0

    fun loadBitmap(imageUrl: String, imageType: String): Bitmap {
        return try {
            // A null imageCache or a failed cache read falls back to the placeholder. Running out
            // of memory gives a white page instead, since loading another image there could fail
            // again.
            imageCache!!.getBitmapFromDiskCache(imageUrl)
        } catch (e: NullPointerException) {
            AppLogger.log("CurlActivity :", "inside getBitmapFromIndex1 ERROR: NullPointerException :: $e")
            setPlaceholderImage(imageUrl, imageType)
        } catch (e: IllegalStateException) {
            AppLogger.log("CurlActivity :", "inside getBitmapFromIndex1 ERROR: IllegalStateException :: $e")
            setPlaceholderImage(imageUrl, imageType)
        } catch (e: OutOfMemoryError) {
            // Out of memory while loading: show a blank white page instead.
            createBlankPage()
        }
    }

    private inner class SizeChangeListener : CurlView.CurlViewListener {
        override fun onSizeChanged(width: Int, height: Int) {
            // A wider-than-tall view shows two pages with no margins. Otherwise a single page gets
            // 10% margins on every side.
            if (width > height) {
                curl.setViewMode(2)
                curl.setMargins(0.0f, 0.0f, 0.0f, 0.0f)
            } else {
                curl.setViewMode(1)
                curl.setMargins(0.1f, 0.1f, 0.1f, 0.1f)
            }
        }
    }

    override fun onPageChanged(index: Int, imageList: ArrayList<String>) {
        curl.setCurrentIndex(index)
        // The first and last pages are skipped when saving names. Otherwise imageList must hold at
        // least two names.
        if (index != 0 && index != bitmapList.size - 1) {
            Prefs.saveString(context!!, "image_name_first", imageList[0] )
            Prefs.saveString(context!!, "image_name_second", imageList[1] )
        }
    }

    @SuppressLint("Range")
    fun refreshStudioCover() {
        val cursor = database?.queryFilesWithTag()

        AppLogger.log("CurlActivityLandscape : ", "inside setStudioCoverImage ${DatabaseUtils.dumpCursorToString(cursor)}")
                // An empty or null cursor leaves the cover unchanged. Only the first row is used.
                if (cursor != null && cursor.count > 0) {
            if (cursor.moveToFirst()) {

                val fileName = cursor.getString(cursor.getColumnIndex("name"))
                val fileType = cursor.getString(cursor.getColumnIndex("extension"))
                val file = FileStorage.getFile(this, fileName + fileType)

                if (file.exists()) {
                    // The stored color has no leading '#', so one is prefixed. parseColor throws
                    // IllegalArgumentException on a malformed value.
                    activityCurlLandscapeBinding.coverImage.setBackgroundColor(Color.parseColor("#" + MainActivity.studioBackgroundColor))
                    // The decrypted cover is written to the cache under the default key and then
                    // read back from it for display.
                    imageCache?.put(
                        DbKeys.defaultKey(),
                        EncryptAndDecryptFiles.decryptToBitmap(file, this)
                    )
                    try {
                        activityCurlLandscapeBinding.coverImage.setImageBitmap(imageCache!!.getBitmapFromDiskCache(DbKeys.defaultKey()))
                    } catch (_: IllegalStateException) {
                        // The black fallback is 320x426, the same size as the blank page from
                        // createBlankPage.
                        val bitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val paint = Paint()
                        paint.color = Color.BLACK
                        canvas.drawRect(0.0f, 0.0f, 320.0f, 426.0f, paint)
                        activityCurlLandscapeBinding.coverImage.setImageBitmap(bitmap)
                    } catch (_: Exception) {
                        val bitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val paint = Paint()
                        paint.color = Color.BLACK
                        canvas.drawRect(0.0f, 0.0f, 320.0f, 426.0f, paint)
                        activityCurlLandscapeBinding.coverImage.setImageBitmap(bitmap)
                    }
                } else {
                    // The logo file is not on disk yet, so it is downloaded first.
                    LogoDownloadTask(this, fileName, fileType).execute()
                }
            }
        }
    }

    fun createBlankPage(): Bitmap {
        // White 320x426 page, used when a page bitmap cannot be loaded for lack of memory.
        val bitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = Color.WHITE
        canvas.drawRect(0.0f, 0.0f, 320.0f, 426.0f, paint)
        return bitmap
    }

    // onResult gets called with the result of a request.
    // callingFunction 1 = orders to save before loading the images
    // callingFunction 2 = an error response
    // callingFunction 3 = a list of actions to apply
    override fun onResult(callingFunction: Int, response: Any) {
        when(callingFunction) {
            1 -> {
                GsonParser().toJson(response)
                // Orders are validated before they are saved, and images are loaded only after a
                // successful save. Invalid orders show the download error.
                if (AppLogger.isValid(this, OrderUtils.toOrders(GsonParser().toJson(response)))) {
                    OrderUtils.saveOrders(GsonParser().toJson(response), database!!, storageDir!!)
                    checkAndLoadImages()
                } else {
                    showDownloadError()
                }
            }
            2 -> {
                val errorResponse = response as ErrorResponse
                AppLogger.log("DownloadImagesActivity :", "inside onSuccess 1")
                errorResponse.error
                // This path always ends in a NullPointerException.
                throw NullPointerException()
            }
            3 -> {
                val orderResponse = response as OrderResponse
                // Apply each action of the response by its type.
                for (eachOrder in orderResponse.actions) {
                    when (eachOrder.type) {
                        1 -> {
                            // This path always ends in a NullPointerException.
                            if (database != null) {
                                eachOrder.id
                                eachOrder.value
                                throw NullPointerException()
                            }
                            eachOrder.id
                            albumCode!!
                            eachOrder.value
                            throw NullPointerException()
                        }
                        2 -> {
                            // Type 2 marks the item downloaded with state "5".
                            markDownloaded(eachOrder.id, "5")
                        }
                        3 -> {
                            //delete music, type 3
                            database?.deleteMusic(eachOrder.id)
                        }
                    }
                }
            }
        }
    }

    override fun onImageReady(
        imageUrl: String,
        imageBitmap: Bitmap,
        studioId: Int
    ) {
        val zFile = FileStorage.getFile(this, imageUrl)
        var zBitmap: Bitmap? = null;
        AppLogger.log("CurlActivity ::", "setPercent STEP 1")
        if (zFile.exists()) {
            AppLogger.log("CurlActivity ::", "setPercent STEP 2")
            try {
                // Splits at the first dot: "p1.jpg" gives "p1" and ".jpg", and "a.b.jpg" gives "a"
                // and ".b.jpg". A name without a dot makes indexOf return -1 and substring throw.
                val name = imageUrl.substring(0, imageUrl.indexOf("."))
                val extension = imageUrl.substring(imageUrl.indexOf("."), imageUrl.length)
                if (studioId == CacheTypes.mirroredType())
                {
                    AppLogger.log("CurlActivity ::", "setPercent STEP 21 $name :: $extension")
                    val zBitmapI = BitmapFactory.decodeFile(zFile.absolutePath)
                    // Left half of a two-page spread. With an odd width such as 641, both halves
                    // are 320 wide and the last column is dropped.
                    val a = Bitmap.createBitmap(
                        zBitmapI,
                        0,
                        0,
                        zBitmapI.width / 2,
                        zBitmapI.height
                    )

                    // Right half, starting at width / 2, with the same width as the left half.
                    val b = Bitmap.createBitmap(
                        zBitmapI,
                        zBitmapI.width / 2,
                        0,
                        zBitmapI.width / 2,
                        zBitmapI.height
                    )
                    // Old "-a"/"-b" entries are removed before the new halves are put, so the
                    // cache holds only the fresh bitmaps.
                    imageCache?.remove("$name-a$extension")
                    imageCache?.remove("$name-b$extension")
                    imageCache?.put("$name-a$extension", a)
                    imageCache?.put("$name-b$extension", b)
                }
                else {
                    AppLogger.log("CurlActivity ::", "setPercent STEP 3")
                    // Needs at least two entries in albumCheckedMap. Only IllegalStateException is
                    // caught here, so an IndexOutOfBoundsException would propagate. HashMap order
                    // is not insertion order, so which key is second depends on the hashes.
                    if (albumCheckedMap.entries.elementAt(1).key == imageUrl) {
                        imageCache?.remove("$name-b$extension")
                        imageCache?.put("$name-b$extension", imageBitmap)
                    } else {
                        imageCache?.remove("$name-a$extension")
                        imageCache?.put("$name-a$extension", imageBitmap)
                    }
                }
                AppLogger.log("CurlActivity ::", "setPercent STEP 4")
            } catch (e: IllegalStateException) {
                AppLogger.log("CurlActivityLandscape ERROR :", e.message.toString())
            }
        }
        else {
            AppLogger.log("CurlActivity ::", "setPercent STEP 5")
            val fileToDelete = FileStorage.getTempFile(this, imageUrl)
            // Temp files over the size limit are pruned instead of decoded.
            if (ImageCleaner.getSize(fileToDelete) > ImageCleaner.getLimit()) {
                ImageCleaner.prune(32, fileToDelete)
            } else {
                BitmapFactory.decodeFile(fileToDelete.absolutePath)
            }

            zBitmap = BitmapFactory.decodeFile(fileToDelete.absolutePath)
        }
        AppLogger.log("CurlActivity ::", "setPercent STEP 6")
        // zBitmap is only assigned when the image file is missing, so this places the placeholder
        // only on that path.
        if (zBitmap != null) {
            AppLogger.log("CurlActivity ::", "setPercent STEP 1")
            imageCache?.remove(imageUrl)
            imageCache?.put(imageUrl, placeholderImage)
        }
        AppLogger.log("CurlActivity ::", "setPercent STEP 7")
        // Both counts are re-read from the database on every ready image, so the percentage tracks
        // stored state rather than callbacks received.
        lastPosition = database!!.countFlaggedUrls(albumId!!)
        totalAlbumPaperSize = database!!.countPendingUrls(albumId!!)
        // With no flagged URLs yet, the count is treated as one done page.
        if (lastPosition == 0)
            lastPosition = 1
        var percent = 1
        try {
            // Integer percentage of flagged to pending URLs, e.g. 3 flagged of 12 pending gives
            // 300 / 12 = 25. A pending count of zero throws ArithmeticException, which is caught,
            // so the bar stays at 1.
            percent = (lastPosition!! * 100) / totalAlbumPaperSize!!
            AppLogger.log("CurlActivity ::", "setPercent STEP 71 $percent")
        } catch (e: ArithmeticException) {
            AppLogger.log("DownloadImagesFragment :", e.message.toString())
        }
        activityCurlLandscapeBinding.progressLabel.setTextColor(Color.parseColor("#" + MainActivity.studioTextColor))
        activityCurlLandscapeBinding.completedView.visibility = View.INVISIBLE
        activityCurlLandscapeBinding.progressBar.progress = percent
        activityCurlLandscapeBinding.percentText.text = "$percent%"
        // The completion view, wake-lock release and refreshes happen only while the activity is
        // resumed and the percentage has reached 100.
        if (isResumed) {
            if (percent >= 100) {
                AppLogger.log("CurlActivity ::", "setPercent STEP 8")
                activityCurlLandscapeBinding.completedView.visibility = View.VISIBLE
                if (orientation == 1) {
                    showLandscapeViews()
                } else {
                    hideProgressBar()
                }
                // Releasing a WakeLock that is not held throws, hence the isHeld check.
                if (wakeLock!!.isHeld) {
                    AppLogger.log("CurlActivityLandscape: ", "inside isOriginalsDownloadInSingleAlbum if 2")
                    wakeLock!!.release()
                }

                val handler = Handler()
                // The slider refreshes after 100 ms and the curl view after 500 ms, so the curl
                // view is rebuilt after the slider.
                handler.postDelayed({
                    refreshSliderView(this)
                }, 100)
                val handler2 = Handler()
                handler2.postDelayed({
                    refreshCurlView(this)
                }, 500)
            }
            else {
                AppLogger.log("CurlActivity ::", "setPercent STEP 9")
            }
        }
    }

    override fun onProgress(percent: Int) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 1 with RESULT_OK, an album with no curl entries closes with a toast.
        // Otherwise this activity is relaunched with the same extras. The finish() after the
        // branch runs in every case except the early return.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AppLogger.log("CurlActivity : ", "inside onActivityResult 1")
            if (!database!!.hasCurlEntries(albumId!!)) {
                finish()
                Toast.makeText(
                    this,
                    resources.getString(R.string.no_images_available_in_album),
                    Toast.LENGTH_LONG
                ).show()
                return
            } else {
                val intent = Intent(context, CurlActivity::class.java)
                intent.putExtra("albumCode", albumId!!)
                intent.putExtra("musicCode", musicFileName)
                intent.putExtra("albumSize", albumSize)
                intent.putExtra("albumType", albumType)
                intent.putExtra("updatedAt", updatedAt)
                intent.putExtra("orientation", orientationName)
                intent.putExtra("eventsPasscode", eventsPasscode)
                intent.putExtra("eventsUrl", eventsUrl)
                intent.putExtra("eventType", eventType)
                intent.putExtra("eventId", eventId)
                intent.putExtra("canTakeScreenshot", canTakeScreenshot)
                startActivity(intent)
            }
        } else {
            AppLogger.log("CurlActivity : ", "inside onActivityResult 2")
        }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The load task is cancelled before the player is released, so no more images arrive
        // during teardown.
        super.onBackPressed()
        loadTask?.cancel(true)
        AppLogger.log("CurlActivity: ", "onBackPressed()")
        isResumed = false
        backPressed = true
        // Release may throw IllegalStateException depending on player state, and that is ignored.
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.release()
            } catch (_: IllegalStateException) {
            }
        }
        // The dispatched action id is fourthActionId as it stands when back is pressed.
        ActionDispatchTask().execute(fourthActionId)
    }
    companion object {
        /**
         * Image names with a flag each; an image whose name is the key of the second
         * entry is cached as the "-b" half of a page, any other as the "-a" half.
         */
        private var albumCheckedMap: HashMap<String, Boolean> = HashMap()
        private fun onPlayerDone(it: MediaPlayer) {
            // Nothing additional needed here yet
        }
    }
}
