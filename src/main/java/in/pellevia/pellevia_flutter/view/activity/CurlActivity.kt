/*
 * Shows an album as a page-curl book and keeps its page images in a disk cache. onCreate reads the
 * album extras, inflates the layout for the orientation and wires the floating menu. onStart then
 * calls loadAlbum, which sets up the stored pages and queues downloads for pending URLs. Stored
 * files are decrypted into the cache under '-a' and '-b' names, and each finished download reports
 * to setPercent, which drives the progress bar. AlbumPageProvider draws each spread from
 * albumImagesMap through loadBitmap, while music runs alongside with musicState 0 for playing and
 * 2 for stopped, swapped across onPause and onResume.
 */
package `in`.pellevia.pellevia_flutter.view.activity

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.PowerManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import `in`.pellevia.app.superstudio.R
import `in`.pellevia.pellevia_flutter.utils.EncryptAndDecryptFiles
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import java.io.File
import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import je.PageItem
import app.database.DbHelper
import database.PageType
import app.binding.ActivityCurlLandscapeBinding
import app.binding.ActivityCurlSquareBinding
import app.binding.CurlPortraitBinding
import sd.ActivityCallback
import xd.ContentCallback
import xd.CurlPresenter
import xd.PageLoader
import yd.PageCallback
import yd.PageLoadTask
import yd.PageUpdateCallback
import yd.TaskManager
import ce.DiskImageCache
import ae.ColorUtils
import zd.AppLogger
import zd.FileStorage
import zd.NetworkRequest
import zd.NetworkUtils
import zd.NetworkMonitor
import zd.Prefs
import zd.ShareHelper
import nd.AppConstants
import nd.MusicState
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.database.CursorIndexOutOfBoundsException
import android.database.DatabaseUtils
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.StrictMode
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ThumbnailAdapter
import data.DbKeys
import db.GsonParser
import errors.ErrorResponse
import imaging.ImageCleaner
import model.OrderList
import models.CurlModel
import orders.OrderResponse
import sync.OrderUtils
import pages.CurlPage
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Arrays
import tutorial.TutorialBubble
import tutorial.TutorialBubble.Direction
import tutorial.TutorialItem
import tutorial.TutorialSequence

// CurlActivity displays a photo album as a page-curl flip book (CurlView).
// Page images are kept in a disk cache (DiskImageCache), and the download
// progress of the album is shown as a percentage.
/**
 * Screen for a page-curl album that handles music, sharing, the floating menu and image loading,
 * and takes callbacks from the activity, page and content layers.
 *
 * An [Activity] that creates 3D animations with a [CurlView].
 *
 * Serves a page-curl album view: the inner provider renders each page index from the album map,
 * and the size listener switches between one-page and two-page layouts.
 */
class CurlActivity : AppCompatActivity(), ActivityCallback, PageCallback, ContentCallback {

    //----------------------------------------------------------------------------
    // STATE VARIABLES
    //----------------------------------------------------------------------------

    lateinit var curlView: CurlView

    private var mIsFirstPageSolo = false

    /**
     * One PageItem per album order, in database order. loadAlbumImages rebuilds it, getModelList
     * and DownloadTask read it, and the music volume listeners index it with currentIndex.
     */
    private var pageList: ArrayList<PageItem> = ArrayList()
    /**
     * Declared lateinit. onCreate assigns it before any listener or lifecycle method reads it, and
     * every view access in this class goes through it.
     */
    lateinit var activityCurlLandscapeBinding: ActivityCurlLandscapeBinding
    /**
     * Set only when orientation is 2. animateControlsIn reads it only in that branch; in other
     * orientations, reading it would throw UninitializedPropertyAccessException.
     */
    private lateinit var activityCurlPortraitBinding: CurlPortraitBinding
    private lateinit var activityCurlSquareBinding: ActivityCurlSquareBinding
    private var eventHandler: CurlPresenter? = null
    /**
     * The current DownloadTask. getModelList replaces it with a new one. onPause and onBackPressed
     * cancel it, so the loop in doInBackground stops at its next isCancelled check.
     */
    private var loadTask: DownloadTask? = null
    private var database: DbHelper? = null
    private var lastLoadedPage: String = "0"
    /**
     * Taken from the eventType extra, with 2 when the extra is absent. onShareClick shares the
     * album on its own for 2 or 6, and for any other value it looks up the event name first.
     */
    private var eventType: Int = 0
    /**
     * Created once by playMusic with looping on. onBackPressed and onDestroy release it.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var pageLoader: PageLoader? = null
    /**
     * Album key from the albumCode extra, or an empty string when the extra is absent. Nearly
     * every database call passes it with !!, so it must be assigned in onCreate before those calls
     * run.
     */
    private var albumId: String? = null
    private var albumName: String? = null
    private var albumType: Int? = null
    /**
     * Insertion-ordered and keyed by the 1-based order position as a string. Each value holds the
     * left image name, the right image name (either may be empty) and the page type as a string at
     * index 2. AlbumPageProvider reaches entries by their position in the key set, so the key
     * order must match the spread index.
     */
    private var albumImagesMap: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
    /**
     * Disk cache of decoded page images, keyed by image name with '-a' or '-b' inserted before the
     * extension. It is created in onCreate, and CacheAsyncTask opens, flushes, clears and closes
     * it.
     */
    private var imageCache: DiskImageCache? = null
    private var defaultBitmap: Bitmap? = null
    /**
     * Set to 1 in onCreate. setupCurlView turns it into a spread index, and the music prepared
     * listeners use it to index pageList.
     */
    private var currentIndex: Int = 0
    private var pageOffset: Int? = 0
    private var firstPage: Int? = null
    private var lastPage: Int? = null
    private var isFullScreen = false
    var bitmapList: ArrayList<Bitmap> = ArrayList()
    private var context: Context? = null
    private var bitmapLoaded: Boolean = true
    private var isReady: Boolean = true
    /**
     * Chooses which layout is inflated, which placeholder drawables and menu animations are used,
     * and which tutorial set appears.
     */
    private var orientation: Int = 0
    private var musicDescriptor: AssetFileDescriptor? = null
    /**
     * 0 while music plays or should play, 2 while it is stopped. onMusicToggleClick and the
     * onPause/onResume pair flip it, and each flip also swaps the fab5 icon.
     */
    private var musicState: Int = 0
    private var updatedAt: Int? = null
    /**
     * Refreshed from the database by setPercent on every finished download, then raised to 1 when
     * it is zero before the percentage is worked out.
     */
    private var downloadedCount: Int? = null
    /**
     * The last page action reported by CurlView. updatePage stores preference entries only when it
     * is "0" or "1"; while it is still null, neither branch runs.
     */
    private var mode: String? = null
    private var viewMode: Int? = 1
    /**
     * False unless the extra is present and true. When false, onCreate sets FLAG_SECURE on the
     * window, and the value is passed on when onActivityResult restarts the activity.
     */
    private var canTakeScreenshot: Boolean? = null
    private var canShare: Boolean? = null
    /**
     * Copy of the guideView_completed_album_bottom preference: 0 before the bottom tutorial ran, 1
     * after showLandscapeViews showed it, 2 after toggleAlbum showed the full sequence.
     */
    private var guideViewState: Int = 0
    private var musicTitle: String? = null
    /**
     * Name of the album's mp3 without its extension. playMusic skips music when it is an empty
     * string, and FileStorage.getFile resolves it with ".mp3" added.
     */
    private var musicFileName: String? = null
    private var albumTitle: String? = null
    private var albumDate: String? = null
    private var firstActionId: Int? = null
    /**
     * Set to the pageList size by loadAlbumImages. CurlView is given totalAlbumPaperSize as its
     * page count, not this value.
     */
    private var pageCount = 0
    private var isSliderVisible = true
    private var isNeedToRefresh: Boolean = false
    private var modelKeys: ArrayList<String> = ArrayList()
    private var selectedPage: Int = 0
    /**
     * Cleared in onPause and onBackPressed and set again in onResume. setPercent shows the
     * finished-album views only while it is true.
     */
    private var isResumed: Boolean = true
    /**
     * setPercent puts this into the cache under the image URL when the downloaded page file is not
     * on disk.
     */
    private var placeholderImage: Bitmap? = null
    private var mediaType: Int = 0
    private var progressValue: Int = 0
    private var downloadCount: Int = 0
    /**
     * Memory map of bitmaps by key. loadCachedBitmap stores a blank page here for every key it
     * decrypts, and resetState and clearPageCache empty it together with softBitmapCache.
     */
    private var bitmapCache: LinkedHashMap<String, Bitmap> = LinkedHashMap()
    private var softBitmapCache: LinkedHashMap<String, SoftReference<Bitmap>> = LinkedHashMap()

    /**
     * Read from the music preference in onCreate. While true, the player is never started, and the
     * prepared listeners set its volume to zero.
     */
    private var isMusicStopped: Boolean = false
    /**
     * Set in onPause when the player was playing. onResume changes playback only while it is true.
     */
    private var wasMusicPlaying: Boolean = false
    /**
     * Playback position taken in onPause; onResume seeks to it before restarting the player.
     */
    private var musicPosition: Int = 0
    /**
     * Created and acquired in checkAndLoadImages while URLs are pending and the device is online.
     * setPercent releases it once the album reaches 100%.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    private var initialized = false

    /** Total number of album papers reported by the database */
    private var totalAlbumPaperSize = 0

    /**
     * Starts true and is not changed in this class. getModelList preloads pages only while it is
     * true.
     */
    private var isSoundEnabled = true
    /**
     * True while the floating menu is open. toggleAlbum flips it, and the close animations hide
     * the menu items at their end only if it is still false.
     */
    private var fabMenuShown = false
    private var lastUrl : String? = null
    private var albumUpdated : Boolean = false
    private var pendingName: String? = null
    private var pageNumber = 0
    private var isFirstLoad = true
    private var backPressed = false
    var isDownloading = false
    /**
     * Music directory from FileStorage. onSuccess hands it to OrderUtils.saveOrders together with
     * the database.
     */
    private var storageDir: File? = null
    private var eventsPasscode = 0
    private var eventsUrl: String? = null
    private var eventId: String? = null
    private var isPaused = false
    private var orientationName: String? = null
    var currentPage = 0
    var cachedPageCount: Int? = null
    var cachedPageTotal: Int? = null
    var coverBitmap: Bitmap? = null
    /**
     * Last page index CurlView asked the provider for. onPause writes it to the current_index
     * preference unless shouldResetIndex is set.
     */
    private var savedIndex: Int = 0
    private var shouldResetIndex: Boolean = false
    /**
     * Two integers joined by x, for example "1200x800". onCreate splits it to set the curl view's
     * aspect ratio, and onActivityResult passes it on.
     */
    lateinit var albumSize: String
    /**
     * Measured once in the pre-draw listener set up in onCreate, together with pageHeight. It is
     * half the curl view's width, and pageHeight is the full height.
     */
    private var pageWidth: Int? = null
    private var pageHeight: Int? = null
    private var firstValue: Int? = null
    private var secondValue: Int? = null
    private var model: CurlModel? = null
    /**
     * White bitmap of one page's size, drawn in that same pre-draw listener.
     */
    private var blankBitmap: Bitmap? = null

    // Request codes handled by CacheAsyncTask.
    private val messageClear: Int = 0
    private val messageInitDiskCache: Int = 1
    private val messageFlush: Int = 2
    private val messageClose: Int = 3

    /**
     * Companion members live as long as the process, so these maps are shared by every instance of
     * the activity.
     */
    companion object {
        /**
         * Keyed by studio id, an underscore and the album id; the albumChecked property reads and
         * writes it.
         */
        internal var albumCheckedMap = HashMap<String, Boolean>()
        /**
         * Maps a download URL to the image type given to its PageLoadTask.
         */
        var indexMap = HashMap<String, Int>()

        /**
         * Image names with a flag each; a false flag marks a URL still pending. An image whose
         * name is the key of the second entry is cached as the "-b" half of a page, any other as
         * the "-a" half.
         */
        val existsMap: HashMap<String, Boolean> = LinkedHashMap()

        @JvmStatic
        private fun onMusicPrepared(activity: CurlActivity, player: MediaPlayer) {
            // Starts the activity's own player unless the user stopped music; the player argument
            // is not read.
            if (!activity.isMusicStopped) {
                activity.mediaPlayer?.start()
            }
        }

        /**
         * Queues one PageLoadTask per pending URL on the shared TaskManager, each with a
         * PageUpdateCallback for the activity, after the progress text is reset to 0%. When
         * offline, it shows the offline dialog instead. A null TaskManager instance means the task
         * is not submitted.
         */
        @JvmStatic
        private fun startDownloads(activity: CurlActivity, pendingUrls: List<String>) {
            val online: Boolean = NetworkUtils.isConnected(activity)
            if (online) {
                activity.activityCurlLandscapeBinding.progressText.text = "0%"
                for (url in pendingUrls) {
                    AppLogger.log("CurlActivity: inside do while", url)
                    val imageDownloadTaskCallback = PageUpdateCallback(activity)
                    // A URL not in indexMap is requested with type 3; for example, an album opened
                    // without any earlier indexMap entries asks for every image as type 3.
                    var imageType: Int = indexMap[url] ?: 3
                    val task = PageLoadTask(
                        url,
                        2,
                        imageType,
                        activity,
                        imageDownloadTaskCallback
                    )
                    val taskManager: TaskManager? = TaskManager.instance()
                    if (taskManager != null) {
                        taskManager.submit(task)
                    }
                }
            } else {
                activity.showOfflineDialog()
            }
        }

        /**
         * Swaps between state 0 (playing) and 2 (stopped). It pauses or starts the player, changes
         * the fab5 icon and stores the stopped flag under the music preference key, then recolours
         * fab5 from the theme settings. Any exception, including one from a null context at !!, is
         * swallowed. Any other musicState value only recolours the button.
         */
        private fun onMusicToggleClick(activity: CurlActivity, view: View) {
            try {
                AppLogger.log("setOnClickListener", activity.musicState.toString())
                if (activity.musicState == 0) {
                    activity.activityCurlLandscapeBinding.fab5.setImageResource(R.drawable.ic_music_stop_note_black_24dp)
                    AppLogger.log("CurlActivitySetOnClickListener", "MusicStopped")
                    activity.mediaPlayer?.pause()
                    activity.musicState = 2
                    val prefKey = AppConstants.getMusicPrefKey()
                    Prefs.putBoolean(activity.context!!, prefKey, true)
                } else if (activity.musicState == 2) {
                    activity.activityCurlLandscapeBinding.fab5.setImageResource(R.drawable.ic_music_note_black_24dp)
                    AppLogger.log("CurlActivitySetOnClickListener", "MusicOn")
                    activity.mediaPlayer?.start()
                    activity.musicState = 0
                    val prefKey = AppConstants.getMusicPrefKey()
                    Prefs.putBoolean(activity.context!!, prefKey, false)
                }
                activity.activityCurlLandscapeBinding.fab5.backgroundTintList = ColorStateList.valueOf(
                    ColorUtils.parseColor(activity, "#" + MainActivity.getIconBackgroundColor())
                )
                activity.activityCurlLandscapeBinding.fab5.setColorFilter(
                    ColorUtils.parseColor(activity, "#" + MainActivity.getIconColor())
                )
            } catch (exception: Exception) {
            }
        }

        private fun onHelpClick(activity: CurlActivity, view: View) {
            AppLogger.log("ShowHelpInCur", activity.orientation.toString())
            // Orientation 1 gets the tutorial set with right-pointing arrows; every other
            // orientation gets the left-pointing set.
            if (activity.orientation == 1) {
                activity.buildMenuItems(1).show()
            } else {
                activity.buildMenuItems(2).show()
            }
        }

        private fun onShareClick(activity: CurlActivity, view: View) {
            // Event types 2 and 6 share the album on its own. Any other type looks up the event
            // name for albumName, and a null name throws at the !!.
            if (activity.eventType == 6 || activity.eventType == 2) {
                ShareHelper.shareAlbum(activity, activity)
            }
            else {
                val eventName = activity.database?.getEventName(activity.albumName!!)
                ShareHelper.shareWithEvent(activity, activity, activity.albumName!!, eventName!!)
            }
        }

        private fun onPlayerCompletion(player: MediaPlayer) {}

        /**
         * Downloads the album's mp3 from the public path into the music directory on a background
         * thread, then plays it on the main thread. A file already on disk counts as success
         * without a request. A 403 response shows the given page index again and returns false,
         * and any exception also returns false.
         */
        class MusicDownloadTask(
            private val curlActivity: CurlActivity,
            private val index: Int,
            private val musicName: String,
            private val audioUrl: String
        ) : AsyncTask<String, Int, Boolean>() {
            override fun doInBackground(vararg params: String): Boolean {
                val musicDirectory = FileStorage.musicDirectory(curlActivity)
                if (!musicDirectory.exists()) {
                    musicDirectory.mkdir()
                }
                // The directory and file are created on the background thread before the request,
                // so the output stream below has a parent to write into.
                val fileDir = File(musicDirectory, "/")
                if (!fileDir.exists()) {
                    fileDir.mkdir()
                }
                val urlAudio: String = MainActivity.getPublicPath() + "/" + musicName
                AppLogger.log("CurlActivity : ", "DownloadAlbumMusic()  " + musicName + " :: " + urlAudio + " ")
                // The file is named after the music name with ".mp3" added; onPostExecute rebuilds
                // the same name through FileStorage.getFile, so both paths must resolve to the same
                // directory.
                val selectedMusicFile = File(fileDir, musicName + ".mp3")
                try {
                    // Lifts the StrictMode checks for the thread that runs this download.
                    val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                    StrictMode.setThreadPolicy(policy)
                    if (selectedMusicFile.exists()) {
                        return true
                    } else {
                        // The address is built from the public path and musicName; audioUrl only
                        // appears in the log line below.
                        val url = URL(urlAudio)
                        AppLogger.log("CurlActivity : ", "DownloadAlbumMusic() inside if() $audioUrl ")
                        var urlConnection = url.openConnection() as HttpURLConnection
                        // Reading responseCode opens the connection and sends the request. This
                        // first connection only checks for 403, and a fresh connection is opened
                        // for the actual read.
                        val code = urlConnection.responseCode
                        if (code == 403) {
                            if (urlConnection.responseCode == 403) {
                                // This runs in the background, so loadImageAt posts the index
                                // change to the main thread.
                                curlActivity.loadImageAt(index, "4")
                                return false
                            } else {
                                return false
                            }
                        }
                        urlConnection = url.openConnection() as HttpURLConnection
                        urlConnection.requestMethod = "GET"
                        urlConnection.doInput = true
                        urlConnection.connect()
                        AppLogger.log("CurlActivity: ", "AUDIO: " + urlConnection.inputStream)
                        val inputStream = urlConnection.inputStream
                        // use closes the network stream and the file stream whether or not the
                        // copy completes; copyTo moves the data in 1024-byte chunks.
                        inputStream.use { input ->
                            FileOutputStream(selectedMusicFile).use { output ->
                                val bufferSize = 1024
                                input.copyTo(output, bufferSize)
                            }
                        }
                        return true
                    }
                } catch (e: Exception) {
                    AppLogger.log("Exception 1: ", e.message + "  " + selectedMusicFile)
                    return false
                }
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                try {
                    // Only a true result starts playback. The path is rebuilt through
                    // FileStorage.getFile with the same ".mp3" name, and any error from playback
                    // is swallowed.
                    if (result!!) {
                        val path =
                            FileStorage.getFile(curlActivity, "$musicName.mp3").absolutePath
                        curlActivity.playMusicFile(path)
                    }
                } catch (e: Exception) {
                    // Playback failures are ignored.
                }
            }
        }

        /**
         * Uses the same download scheme as MusicDownloadTask, but for the studio logo file named
         * logoName plus extension, saved in the music directory. It has no page callback on 403;
         * it only returns false.
         */
        class LogoDownloadTask(private val curlActivity: CurlActivity, private val logoName: String, private val extension: String) :
            AsyncTask<String, Int, Boolean>() {
            override fun doInBackground(vararg params: String): Boolean {
                val musicDirectory = FileStorage.musicDirectory(curlActivity)
                if (!musicDirectory.exists()) {
                    musicDirectory.mkdir()
                }
                val fileDir = File(musicDirectory, "/")
                if (!fileDir.exists()) {
                    fileDir.mkdir()
                }
                val logoUrl: String = MainActivity.getPublicPath() + "/" + logoName
                AppLogger.log("CurlActivity : ", "DownloadAlbumMusic()  " + logoName + " :: " + logoUrl + " ")
                val logoFile = File(fileDir, "$logoName$extension")
                try {
                    val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                    StrictMode.setThreadPolicy(policy)
                    if (logoFile.exists()) {
                        return true
                    } else {
                        val url = URL(logoUrl)
                        AppLogger.log("CurlActivity : ", "DownloadAlbumMusic() inside if()  ")
                        var urlConnection = url.openConnection() as HttpURLConnection
                        val code = urlConnection.responseCode
                        if (code == 403) {
                            if (urlConnection.responseCode == 403) {
                                return false
                            } else {
                                return false
                            }
                        }
                        urlConnection = url.openConnection() as HttpURLConnection
                        urlConnection.requestMethod = "GET"
                        urlConnection.doInput = true
                        urlConnection.connect()
                        AppLogger.log("CurlActivity: ", "AUDIO: " + urlConnection.inputStream)
                        val inputStream = urlConnection.inputStream
                        inputStream.use { input ->
                            FileOutputStream(logoFile).use { output ->
                                val bufferSize = 1024
                                input.copyTo(output, bufferSize)
                            }
                        }
                        return true
                    }
                } catch (e: Exception) {
                    AppLogger.log("Exception 1: ", e.message + "  " + logoFile)
                    return false
                }
            }

            /**
             * Decodes the downloaded logo with BitmapFactory and no decryption, caches it under
             * the studio logo key, and reads it back from the disk cache into studioLogoImageView.
             * If that read throws, a black 320x426 bitmap is shown instead.
             */
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                try {
                    if (result!!) {
                        curlActivity.activityCurlLandscapeBinding.studioLogoImageView.setBackgroundColor(
                            Color.parseColor("#" + MainActivity.getStudioLogoBackgroundColor())
                        )
                        var finalBitmap: Bitmap? = null
                        curlActivity.imageCache?.put(
                            DbKeys.studioLogoKey(),
                            BitmapFactory.decodeFile(FileStorage.getFile(curlActivity, "$logoName$extension").absolutePath)
                        )
                        try {
                            curlActivity.activityCurlLandscapeBinding.studioLogoImageView.setImageBitmap(curlActivity.imageCache!!.getBitmapFromDiskCache(DbKeys.studioLogoKey()))
                        } catch (e: IllegalStateException) {
                            finalBitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(finalBitmap!!)
                            val paint = Paint()
                            paint.color = Color.BLACK
                            canvas.drawRect(0f, 0f, 320f, 426f, paint)
                            curlActivity.activityCurlLandscapeBinding.studioLogoImageView.setImageBitmap(finalBitmap)
                        } catch (e: Exception) {
                            finalBitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(finalBitmap!!)
                            val paint = Paint()
                            paint.color = Color.BLACK
                            canvas.drawRect(0f, 0f, 320f, 426f, paint)
                            curlActivity.activityCurlLandscapeBinding.studioLogoImageView.setImageBitmap(finalBitmap)
                        }
                    }
                } catch (e: Exception) {
                    // Logo failures are ignored.
                }
            }
        }
    }

    /**
     * CurlView calls this whenever its size changes. A view wider than it is tall shows two pages
     * side by side (mode 2) with no margins. A taller or square view shows one page (mode 1) with
     * margins of 0.1 on each side; for example, 1080x1080 takes the single-page branch.
     */
    private inner class SizeChangeListener : CurlView.CurlViewListener {
        override fun onSizeChanged(width: Int, height: Int) {
            if (width > height) {
                curlView.setViewMode(2)
                curlView.setMargins(0f, 0f, 0f, 0f)
            } else {
                curlView.setViewMode(1)
                curlView.setMargins(.1f, .1f, .1f, .1f)
            }
        }
    }

    /**
     * Closes the landscape menu. It shows the content, hides the menu overlay, rotates the main
     * FAB back by 180 degrees and slides the six option layouts back to translationX 0. Only the
     * fabLayout6 animation carries the end listener.
     */
    private fun animateLandscapeButtons() {
        activityCurlLandscapeBinding.contentLayout.visibility = View.VISIBLE
        activityCurlLandscapeBinding.menuOverlay.visibility = View.GONE

        activityCurlLandscapeBinding.fab.animate().rotationBy(-180f)
        activityCurlLandscapeBinding.fabLayout1.animate().translationX(0f)
        activityCurlLandscapeBinding.fabLayout2.animate().translationX(0f)
        activityCurlLandscapeBinding.fabLayout3.animate().translationX(0f)
        activityCurlLandscapeBinding.fabLayout4.animate().translationX(0f)
        activityCurlLandscapeBinding.fabLayout5.animate().translationX(0f)
        activityCurlLandscapeBinding.fabLayout6.animate()
            .translationX(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    // The menu items are hidden only while the menu is still closed (it may have
                    // been reopened meanwhile); the main button rotation is then forced to 180 so
                    // repeated partial animations cannot leave it at an odd angle.
                    if (!fabMenuShown) {
                        activityCurlLandscapeBinding.fabLayout2.visibility = View.GONE
                        activityCurlLandscapeBinding.fabLayout3.visibility = View.GONE
                        activityCurlLandscapeBinding.fabLayout4.visibility = View.GONE
                        activityCurlLandscapeBinding.fabLayout5.visibility = View.GONE
                        activityCurlLandscapeBinding.fabLayout6.visibility = View.GONE
                        activityCurlLandscapeBinding.fabLayout1.visibility = View.GONE
                    }
                    if (activityCurlLandscapeBinding.fab.rotation != 180f)
                        activityCurlLandscapeBinding.fab.rotation = 180f
                }

                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

            })

    }


    @SuppressLint("Range")
    private fun checkAlbumDownloads() {
        // Asks the database for this album's URLs still to download; albumId and database must
        // already be set.
        val pendingUrls: List<String> = database!!.getPendingUrls(albumId!!)
        // With nothing pending, the content for the orientation is shown and toggleAlbum opens the
        // floating menu.
        if (pendingUrls.isEmpty()) {
            if (orientation == 1) {
                showLandscapeViews()
            } else {
                hideProgressBar()
            }
            toggleAlbum()
        } else {
            // With URLs pending, the progress panel is shown over the hidden content and the
            // downloads start one second later.
            activityCurlLandscapeBinding.progressBarConstraint.visibility = View.VISIBLE
            activityCurlLandscapeBinding.contentLayout.visibility = View.INVISIBLE
            // Handler() binds to the looper of the calling thread, here the main thread, so
            // startDownloads and its offline dialog run on the main thread.
            Handler().postDelayed({ startDownloads(this, pendingUrls) }, 1000)
        }
    }

    /**
     * Prepares the looping player with music audio attributes. It then plays the album mp3 if that
     * file is already on disk or, when online, starts MusicDownloadTask to fetch it. Offline with
     * no file, nothing plays. Every exception is swallowed.
     */
    @SuppressLint("Range")
    private fun playMusic() {
        AppLogger.log(
            "CurlActivity: ",
            "playMusic() step 1 $musicTitle :: $musicFileName "
        )
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                mediaPlayer!!.isLooping = true
            }
            val audioAttributes = AudioAttributes.Builder(
            ).setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            mediaPlayer?.setAudioAttributes(audioAttributes)
            AppLogger.log(
                "isMusicStopped",
                isMusicStopped.toString()
            )
            // An empty name means the album has no music. A null name passes this check, fails at
            // the !! below, and the catch absorbs the resulting exception.
            if (musicFileName != "") {
                AppLogger.log(
                    "CurlActivity: ",
                    "playMusic() step 0 :: $musicFileName"
                )
                AppLogger.log(
                    "CurlActivity: ",
                    "playMusic() step 1"
                )
                val musicName = musicFileName!!
                val file = FileStorage.getFile(this, "$musicName.mp3")
                if (file.exists()) {
                    AppLogger.log(
                        "CurlActivity: ",
                        "playMusic() step 8"
                    )
                    val filePath: String = FileStorage.getFile(this, "$musicName.mp3").absolutePath
                    val musicFile = File(filePath)
                    if (musicFile.exists()) {
                        playMusicFile(filePath)
                    }
                } else {
                    AppLogger.log(
                        "CurlActivity: ",
                        "playMusic() step 2"
                    )
                    val online = NetworkUtils.isConnected(this)
                    if (online) {
                        // Index 0 is passed, so a 403 in the task sends the curl view back to
                        // spread 0. The empty audioUrl is only logged by the task.
                        MusicDownloadTask(
                            this,
                            0,
                            musicName,
                            ""
                        ).execute()
                    }
                    AppLogger.log(
                        "CurlActivity: ",
                        "playMusic() step 6"
                    )
                }
            }
        } catch (exception: Exception) {
            // Playback problems are ignored.
        }
    }


    /**
     * Switches the window to full screen, installs a fresh AlbumPageProvider and the size
     * listener, then turns currentIndex into a spread index and applies the first colour of the
     * album background setting.
     */
    private fun setupCurlView() {
        isFullScreen = true
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        curlView.setPageProvider(AlbumPageProvider())
        curlView.setSizeChangedObserver(SizeChangeListener())
        // Spread index from currentIndex: 1 gives 0 and 2 gives 1. Any other even n gives n/2 (6
        // gives 3, 0 gives 0), and an odd n gives (n-1)/2+1 (5 gives 3).
        when (currentIndex) {
            1 -> {
                curlView.setCurrentIndex(0)
            }
            2 -> {
                curlView.setCurrentIndex(1)
            }
            else -> if ((currentIndex % 2) == 0) {
                curlView.setCurrentIndex((currentIndex / 2))
            } else if ((currentIndex % 2) != 0) {
                curlView.setCurrentIndex(((currentIndex - 1) / 2) + 1)
            } else {
                curlView.setCurrentIndex(0)
            }
        }
        // Only the first comma-separated colour is used here. Color.parseColor throws
        // IllegalArgumentException for a value that is not valid hex.
        if (MainActivity.getAlbumViewBackgroundColor()
                .isNotEmpty() && MainActivity.getAlbumViewBackgroundColor()
                .split(",").isNotEmpty()
        ) {
            curlView.setBackgroundColor(
                Color.parseColor(
                    "#" + MainActivity.getAlbumViewBackgroundColor().split(",")[0]
                )
            )
        }
    }

    private fun sendEvent(photoid: Int, eventName: String) {
        // Builds the form fields for a NetworkRequest and sends it at once; this method reads no
        // result.
        val map: HashMap<String, String> = HashMap()
        map["type"] = eventName
        map["file_id"] = photoid.toString()
        NetworkRequest(this, map).send()
    }

    private fun reserved() {}

    /**
     * Themes the screen from the settings that MainActivity exposes. The main layout gets the
     * two-colour gradient, and every FAB, including the back arrow, gets the icon background as
     * tint and the icon colour as filter. The download text, progress bar and percent text get the
     * progress colour. prepareAlbum calls this before curlView is looked up.
     */
    private fun applyColors() {
        val constraintLayout: ConstraintLayout = findViewById(R.id.main_layout)!!
        constraintLayout.setBackgroundDrawable(linearGradientDrawable())
        val fabs: List<FloatingActionButton> = arrayOf(
            activityCurlLandscapeBinding.fab,
            activityCurlLandscapeBinding.fab1,
            activityCurlLandscapeBinding.fab2,
            activityCurlLandscapeBinding.fab3,
            activityCurlLandscapeBinding.fab4,
            activityCurlLandscapeBinding.fab5,
            activityCurlLandscapeBinding.fab6,
            activityCurlLandscapeBinding.fab7, activityCurlLandscapeBinding.backArrowFab
        ).toList()
        for (fab in fabs) {
            fab.backgroundTintList = ColorStateList.valueOf(
                ColorUtils.parseColor(
                    this, "#" + MainActivity.getIconBackgroundColor()
                )
            )
            fab.setColorFilter(
                ColorUtils.parseColor(
                    this, "#" + MainActivity.getIconColor()
                )
            )
        }
        val progressTitle: TextView = activityCurlLandscapeBinding.downloadTextView
        progressTitle.setTextColor(Color.parseColor("#" + MainActivity.getProgressBarColor()))
        activityCurlLandscapeBinding.progressBar.progressDrawable.setColorFilter(
            Color.parseColor("#" + MainActivity.getProgressBarColor()),
            PorterDuff.Mode.SRC_IN
        )
        activityCurlLandscapeBinding.progressText.setTextColor(Color.parseColor("#" + MainActivity.getProgressBarColor()))
    }

    /**
     * Fallback used by loadBitmap when the disk cache has no usable entry. It rebuilds the stored
     * file name by dropping the '-a' or '-b' part, decrypts that file and caches its halves again.
     * For example, fileKey "p12-a.jpg" gives trimmedFileKey "p12", extension ".jpg" and file
     * "p12.jpg".
     */
    private fun loadCachedBitmap(fileKey: String, imageType: String): Bitmap {
        // The stored file name is the key without its "-" suffix.
        val trimmedFileKey = fileKey.substring(0, fileKey.indexOf("-"))
        // The key is cut at the first '-' and at the first '.', so a prefix that itself holds
        // either character is split at that point instead.
        val fileExtension = fileKey.substring(fileKey.indexOf("."), fileKey.length)
        val originalFileKey = "$trimmedFileKey$fileExtension"
        AppLogger.log(
            "CurlActivity",
            "getCacheImageBitmap() :: $fileKey :: $originalFileKey"
        )
        var cacheFile: File
        cacheFile = if (FileStorage.getFile(this, originalFileKey).exists()) {
            FileStorage.getFile(this, originalFileKey)
        } else {
            FileStorage.createFile(this, originalFileKey)
        }
        val bitmaps: List<Bitmap> =
            EncryptAndDecryptFiles.decryptBitmaps(cacheFile, this, imageType.toInt())
        // A blank page is recorded in the memory map under the key, and the old disk entry is
        // removed before the fresh decode is put.
        bitmapCache[fileKey] = createBlankPage()
        imageCache?.remove(fileKey)
        // For a double page the decrypted file must hold at least two bitmaps, which are cached
        // under the "-a" and "-b" names; otherwise only the first is used, under the key as given.
        if (imageType == PageType.doublePageType().toString()) {
            imageCache?.put("$trimmedFileKey-a$fileExtension", bitmaps[0])
            imageCache?.put("$trimmedFileKey-b$fileExtension", bitmaps[1])
        } else {
            imageCache?.put(fileKey, bitmaps[0])
        }
        // The result is read back from the disk cache. If that throws IllegalStateException, a
        // white 320x426 page is returned.
        return try {
            imageCache!!.getBitmapFromDiskCache(fileKey)
        } catch (e: IllegalStateException) {
            createBlankPage()
        }
    }

    /**
     * Rebuilds pageList and albumImagesMap from the album's orders, one map entry per order keyed
     * "1", "2" and so on. A placeholder drawable goes into the cache under every image name, so
     * pages render before their files are decrypted. When database or the order list is null it
     * returns right after resetState, leaving pageList and albumImagesMap as they were.
     */
    @SuppressLint("Range")
    private fun loadAlbumImages() {
        resetState()

        val orders = database?.loadAlbumOrders(albumId!!) ?: return // Fetch the album images

        pageList.clear()
        albumImagesMap.clear()
        val albumPapers: ArrayList<OrderList> = ArrayList()

        try {
            if (orders.isNotEmpty()) {
                var i = 0
                for (order in orders) {
                    // Each order needs a type and a first file connector with prefix and suffix. A
                    // null one throws NullPointerException at the !! below, and that exception
                    // leaves this method.
                    val pageType = order.type
                    val prefix = order.fileConnectors?.firstOrNull()?.fileInfo?.prefix
                    val suffix = order.fileConnectors?.firstOrNull()?.fileInfo?.suffix
                    pageList.add(PageItem(pageType!!, prefix!!, suffix!!))
                    // i is incremented before it is used, so the map keys start at "1".
                    i++
                    if (pageType == PageType.doublePageType()) {
                        val images = ArrayList<String>()
                        images.add("$prefix-a$suffix")
                        images.add("$prefix-b$suffix")
                        setPlaceholderImage("a", "$prefix-a$suffix")
                        setPlaceholderImage("b", "$prefix-b$suffix")
                        images.add(pageType.toString())
                        albumImagesMap[i.toString()] = images
                    } else {
                        val images = ArrayList<String>()
                        // A single page fills its entry by position: order 1 gets both names,
                        // order 2 only the right ("-b") name, and every later order only the left
                        // ("-a") name. An empty string marks the unused half. For three single
                        // pages this gives "1"=[p1-a, p1-b, type], "2"=["", p2-b, type] and
                        // "3"=[p3-a, "", type].
                        when (i) {
                            1 -> {
                                images.add("$prefix-a$suffix")
                                images.add("$prefix-b$suffix")
                                setPlaceholderImage("a", "$prefix-a$suffix")
                                setPlaceholderImage("b", "$prefix-b$suffix")
                            }
                            2 -> {
                                images.add("")
                                images.add("$prefix-b$suffix")
                                setPlaceholderImage("b", "$prefix-b$suffix")
                            }
                            else -> {
                                images.add("$prefix-a$suffix")
                                images.add("")
                                setPlaceholderImage("a", "$prefix-a$suffix")
                            }
                        }
                        images.add(pageType.toString())
                        albumImagesMap[i.toString()] = images
                    }
                    AppLogger.log("CurlActivity: ","albumImagesMap8 : "+GsonParser().toJson(albumImagesMap))
                }
            }
        }catch (e: CursorIndexOutOfBoundsException) {
        }

        AppLogger.log("CurlActivity: ", "albumImagesMap : "+GsonParser().toJson(albumImagesMap))

        // pageCount counts the orders just read. totalAlbumPaperSize comes from a separate
        // database count, and it is the value CurlView receives as its page count.
        pageCount = pageList.size
        totalAlbumPaperSize = database!!.countAlbumOrders(albumId!!)
        AppLogger.log("totalAlbumPaperSizecurl:", "" + totalAlbumPaperSize.toString())
    }

    /**
     * Shows the content for portrait and square once downloads are done: the progress bar is
     * hidden, the content and controls appear, and refreshViewState hides the progress panel and
     * sets the bottom menu.
     */
    private fun hideProgressBar() {
        AppLogger.log(
            "CurlActivity ::",
            "setInvisibleProgressBar :: $musicFileName"
        )
        activityCurlLandscapeBinding.progressBar.visibility = View.GONE
        activityCurlLandscapeBinding.contentLayout.visibility = View.VISIBLE
        activityCurlLandscapeBinding.controlsLayout.visibility = View.VISIBLE
        refreshViewState()
    }

    /**
     * Landscape version of hideProgressBar. It also reveals the five landscape views and, the
     * first time only, shows the two-step page-turn tutorial.
     */
    private fun showLandscapeViews() {
        activityCurlLandscapeBinding.progressBar.visibility = View.GONE
        activityCurlLandscapeBinding.contentLayout.visibility = View.VISIBLE
        activityCurlLandscapeBinding.controlsLayout.visibility = View.VISIBLE
        activityCurlLandscapeBinding.landscapeView1.visibility = View.VISIBLE
        activityCurlLandscapeBinding.landscapeView2.visibility = View.VISIBLE
        activityCurlLandscapeBinding.landscapeView3.visibility = View.VISIBLE
        activityCurlLandscapeBinding.landscapeView4.visibility = View.VISIBLE
        activityCurlLandscapeBinding.landscapeView5.visibility = View.VISIBLE
        AppLogger.log("CurlActivity", "setInvisibleProgressBarIfLandscape IF")
        refreshViewState()

        // The bottom tutorial is shown only once
        guideViewState = Prefs.getInt(this, "guideView_completed_album_bottom")
        // A stored 0 means the bottom tutorial has not run yet; once shown, the flag becomes 1.
        if (guideViewState == 0) {
            if (orientation == 1) {
                val tutorialSequence = createRightMenu()
                tutorialSequence.show()
            }
            Prefs.putInt(this, "guideView_completed_album_bottom", 1)
        }
    }

    private fun refreshSliderView(activity: CurlActivity) {
        activity.slideUp(activity.activityCurlLandscapeBinding.imageviewSliderRecyclerView)
    }

    private fun refreshCurlView(activity: CurlActivity) {
        activity.toggleAlbum()
    }

    /**
     * Loads the first page bitmaps into the image cache and starts the load task.
     */
    private fun getModelList() {
        // Decodes stored page files into the disk cache before the curl view asks for them, then
        // clears the memory maps and starts DownloadTask, which decodes every page again in the
        // background. An OutOfMemoryError is only logged, and a NullPointerException runs the
        // whole method again from the top.
        try {
            if (isSoundEnabled) {
                modelKeys.clear()
                AppLogger.log("CurlActivity:", "inside getModelList: [" + pageList.size + "]")
                var index = 1
                for (i in pageList.indices) {
                    AppLogger.log("CurlActivity:", "inside getModelList: " + pageList[i] + " [" + index++ + "]" )
                    val pageItem: PageItem// a single page item
                    // Declared inside the loop, so a page whose file is not on disk never picks up
                    // the previous page's file.
                    var localImageFile: File? = null

                    pageItem = pageList[i]
                    // With two pages or fewer, every page is decrypted. A double page gives two
                    // bitmaps for the a and b keys; any other type gives one bitmap, stored under
                    // b only.
                    if (pageList.size <= 2) {
                        // FileStorage.getFile is called twice; localImageFile stays null when the
                        // file is missing, and that page is skipped.
                        if (FileStorage.getFile(this, pageItem.prefix + pageItem.suffix).exists()) {
                            localImageFile = FileStorage.getFile(this, pageItem.prefix + pageItem.suffix)
                        }
                        if (localImageFile != null) {
                            // context is set in onCreate. For a double page, decryptBitmaps is
                            // expected to return one bitmap per half, which is why index 1 is read
                            // below.
                            val bitmap = EncryptAndDecryptFiles.decryptBitmaps(localImageFile, context!!, pageItem.type)
                            if (pageItem.type == PageType.doublePageType()) {
                                imageCache?.remove("${pageItem.prefix}-a${pageItem.suffix}")
                                imageCache?.remove("${pageItem.prefix}-b${pageItem.suffix}")

                                imageCache?.put("${pageItem.prefix}-a${pageItem.suffix}", bitmap[0])
                                imageCache?.put("${pageItem.prefix}-b${pageItem.suffix}", bitmap[1])
                            } else {
                                imageCache?.remove("${pageItem.prefix}-b${pageItem.suffix}")
                                imageCache?.put("${pageItem.prefix}-b${pageItem.suffix}", bitmap[0])
                            }
                        }
                    } else {
                        // With more than two pages, only the first page and a single second page
                        // are preloaded here; the rest are left to the load task.
                        if (i == 0) {
                            if (FileStorage.getFile(this, pageItem.prefix + pageItem.suffix).exists()) {
                                localImageFile = FileStorage.getFile(this, pageItem.prefix + pageItem.suffix)
                            }
                            if (localImageFile != null) {
                                val bitmap = EncryptAndDecryptFiles.decryptBitmaps(localImageFile, context!!, pageItem.type)
                                AppLogger.log("CurlActivity", "getModelList() :: STEP 1 IF")
                                if (pageItem.type == PageType.doublePageType()) {
                                    imageCache?.remove("${pageItem.prefix}-a${pageItem.suffix}")
                                    imageCache?.remove("${pageItem.prefix}-b${pageItem.suffix}")
                                    imageCache?.put("${pageItem.prefix}-a${pageItem.suffix}", bitmap[0])
                                    imageCache?.put("${pageItem.prefix}-b${pageItem.suffix}", bitmap[1])
                                } else {
                                    // For a single first page the single decrypted bitmap is
                                    // stored under both the a and b keys.
                                    imageCache?.remove("${pageItem.prefix}-a${pageItem.suffix}")
                                    imageCache?.remove("${pageItem.prefix}-b${pageItem.suffix}")
                                    imageCache?.put("${pageItem.prefix}-a${pageItem.suffix}", bitmap[0])
                                    imageCache?.put("${pageItem.prefix}-b${pageItem.suffix}", bitmap[0])
                                }
                                AppLogger.log("CurlActivity", "getModelList() :: STEP 2 IF")
                            } else {
                                AppLogger.log("CurlActivity", "getModelList() :: STEP 3 IF ELSE")
                            }
                        }

                        if (i == 1) {
                            // A second page is preloaded only when it is a single page, and only
                            // into its b key.
                            if (pageItem.type == PageType.singlePageType()) {
                                if (FileStorage.getFile(this, pageItem.prefix + pageItem.suffix).exists()) {
                                    localImageFile = FileStorage.getFile(this, pageItem.prefix + pageItem.suffix)
                                }
                                if (localImageFile != null) {
                                    val bitmap = EncryptAndDecryptFiles.decryptBitmaps(localImageFile, context!!, pageItem.type)
                                    AppLogger.log("CurlActivity", "getModelList() :: STEP 1 IF")
                                    imageCache?.remove("${pageItem.prefix}-b${pageItem.suffix}")
                                    imageCache?.put("${pageItem.prefix}-b${pageItem.suffix}", bitmap[0])
                                }
                                AppLogger.log("CurlActivity", "getModelList() :: STEP 2 IF")
                            } else {
                                AppLogger.log("CurlActivity", "getModelList() :: STEP 3 IF ELSE")
                            }
                        }
                    }
                }
                AppLogger.log("Step", "4")
                clearPageCache()
                loadTask = DownloadTask()
                // execute uses AsyncTask's serial executor, so this task waits behind any
                // CacheAsyncTask started earlier, such as the disk cache initialisation from
                // onCreate.
                loadTask!!.execute("")
                AppLogger.log("Step", "7")
            }
        } catch (e: OutOfMemoryError) {
            AppLogger.log("CurlActivity : ", "error : " + e.message.toString())
        } catch (e: NullPointerException) {
            AppLogger.log(
                "CurlActivity  : ",
                "error : 'int android.graphics.Bitmap.getWidth() : " + e.message.toString()
            )
            getModelList()
        }
    }

    /**
     * Builds the tutorial item for the share button.
     */
    private fun buildShareDialog(): TutorialItem {
        return TutorialItem(this)
            .title(getString(R.string.share_event_title))
            .description(getString(R.string.share_event_description))
            .backgroundColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconBackgroundColor()))
            .image(ContextCompat.getDrawable(this, R.drawable.ic_share_black_24dp)!!)
            .closeActionImage(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .textColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconColor()))
            .targetView(activityCurlLandscapeBinding.fab7)
            .listener(OverlayBubbleListener())
    }

    /**
     * Builds the tutorial sequence for the current orientation.
     */
    private fun buildSharingOptions(): TutorialSequence {
        AppLogger.log("Success", "Ok1")
        val tutorialSequence: TutorialSequence
        // Both branches create a new sequence; only the item list depends on orientation. Landscape
        // (1) has five items, the others seven with left-anchored items first.
        val items = if (orientation == 1) {
            tutorialSequence = TutorialSequence()
            listOf(
                createBackPressDialog(),
                createDefaultSliderItem(),
                createZoomTutorialWithoutDirection(),
                createMusicTutorial(),
                buildShareDialog()
            )
        } else {
            tutorialSequence = TutorialSequence()
            listOf(
                createViewSliderItem(Direction.LEFT),
                createZoomTutorial(Direction.LEFT),
                createMoveRightTutorial(Direction.LEFT),
                createMoveLeftTutorial(Direction.LEFT),
                createBackPressDialog(),
                createMusicTutorial(),
                buildShareDialog()
            )
        }
        return tutorialSequence.addItems(items)
    }

    /**
     * Opens the menu for portrait and square. It makes every option layout visible, rotates the
     * main FAB by 180 degrees, and slides the options out to offsets taken from dimension
     * resources.
     */
    private fun animateControlsIn() {
        activityCurlLandscapeBinding.fabMenuOverlay.visibility = View.GONE
        activityCurlLandscapeBinding.fabMenuHint.visibility = View.GONE
        activityCurlLandscapeBinding.fabLayout1.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout2.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout3.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout4.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout5.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout6.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout7.visibility = View.VISIBLE
        activityCurlLandscapeBinding.backArrowFabLayout.visibility = View.VISIBLE

        activityCurlLandscapeBinding.fab.animate().rotationBy(180f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (activityCurlLandscapeBinding.fab.rotation != 180f) {
                        activityCurlLandscapeBinding.fab.rotation = 180f
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

            })

        // Portrait (2) moves the portrait binding's layouts with the portrait dimensions; square
        // moves the landscape binding's layouts with the square dimensions. In portrait both
        // bindings refer to views under the same root, so the visibility changes above and the
        // moves here act on one layout.
        if (orientation == 2) {
            activityCurlPortraitBinding.fabLayout1.animate()
                .translationY(resources.getDimension(R.dimen.portrait_image_icon_y_axis))
            activityCurlPortraitBinding.fabLayout2.animate()
                .translationY(resources.getDimension(R.dimen.portrait_zoom_icon_y_axis))
            activityCurlPortraitBinding.fabLayout3.animate()
                .translationY(resources.getDimension(R.dimen.portrait_right_icon_y_axis))
            activityCurlPortraitBinding.fabLayout4.animate()
                .translationY(resources.getDimension(R.dimen.portrait_left_icon_y_axis))
            activityCurlPortraitBinding.fabLayout5.animate()
                .translationX(resources.getDimension(R.dimen.portrait_music_icon_x_axis))
            activityCurlPortraitBinding.fabLayout7.animate()
                .translationX(resources.getDimension(R.dimen.portrait_share_icon_x_axis))
            activityCurlPortraitBinding.fabLayout7.animate()
            activityCurlPortraitBinding.fabLayout6.animate()
                .translationX(resources.getDimension(R.dimen.portrait_help_icon_x_axis))
            activityCurlPortraitBinding.fabLayout7.animate()
            activityCurlPortraitBinding.backArrowFabLayout.animate()
                .translationX(resources.getDimension(R.dimen.portrait_back_arrow_icon_x_axis))
        } else {
            activityCurlLandscapeBinding.fabLayout1.animate()
                .translationY(resources.getDimension(R.dimen.square_image_icon_y_axis))
            activityCurlLandscapeBinding.fabLayout2.animate()
                .translationY(resources.getDimension(R.dimen.square_zoom_icon_y_axis))
            activityCurlLandscapeBinding.fabLayout3.animate()
                .translationY(resources.getDimension(R.dimen.square_right_icon_y_axis))
            activityCurlLandscapeBinding.fabLayout4.animate()
                .translationY(resources.getDimension(R.dimen.square_left_icon_y_axis))
            activityCurlLandscapeBinding.fabLayout5.animate()
                .translationX(resources.getDimension(R.dimen.square_music_icon_x_axis))
            activityCurlLandscapeBinding.fabLayout7.animate()
                .translationX(resources.getDimension(R.dimen.square_share_icon_x_axis))
            activityCurlLandscapeBinding.fabLayout6.animate()
                .translationX(resources.getDimension(R.dimen.square_help_icon_x_axis))
            activityCurlLandscapeBinding.backArrowFabLayout.animate()
                .translationX(resources.getDimension(R.dimen.square_back_arrow_icon_x_axis))
        }
    }

    /**
     * Two-item tutorial for the page-turn buttons, with arrows on the right. showLandscapeViews
     * shows it once for landscape.
     */
    private fun createRightMenu(): TutorialSequence {
        val builder = TutorialSequence()
        val direction = Direction.RIGHT
        val items = listOf(
            createMoveRightTutorial(direction),
            createMoveLeftTutorial(direction)
        )
        return builder.addItems(items)
    }

    /**
     * Landscape menu opening. It sets fabMenuShown, shows the option layouts except fabLayout3 and
     * fabLayout4, and rotates the main FAB by 180 degrees. The back arrow and five options then
     * slide out along X to growing standard dimensions.
     */
    private fun showFabMenu() {
        AppLogger.log( "showFABMenuIfLandscape", "showFAb")
        activityCurlLandscapeBinding.fabMenuOverlay.visibility = View.GONE
        activityCurlLandscapeBinding.fabMenuHint.visibility = View.GONE
        fabMenuShown = true

        activityCurlLandscapeBinding.fabLayout1.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout2.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout5.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout6.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLayout7.visibility = View.VISIBLE
        activityCurlLandscapeBinding.backArrowFabLayout.visibility = View.VISIBLE

        activityCurlLandscapeBinding.fab.animate().rotationBy(180f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (activityCurlLandscapeBinding.fab.rotation != 180f) {
                        activityCurlLandscapeBinding.fab.rotation = 180f
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })

            // Offsets grow from standard_60 for the back arrow to standard_320 for fabLayout6, so
            // the options line up one after another in a row.
            activityCurlLandscapeBinding.backArrowFabLayout.animate()
                .translationX(resources.getDimension(R.dimen.standard_60))
            activityCurlLandscapeBinding.fabLayout1.animate()
                .translationX(resources.getDimension(R.dimen.standard_120))
            activityCurlLandscapeBinding.fabLayout2.animate()
                .translationX(resources.getDimension(R.dimen.standard_170))
            activityCurlLandscapeBinding.fabLayout5.animate()
                .translationX(resources.getDimension(R.dimen.standard_220))
            activityCurlLandscapeBinding.fabLayout7.animate()
                .translationX(resources.getDimension(R.dimen.standard_270))
            activityCurlLandscapeBinding.fabLayout6.animate()
                .translationX(resources.getDimension(R.dimen.standard_320))


    }

    /**
     * Seven-item tutorial shown by the help button. For landscape (1), the page-turn steps come
     * first with right arrows, followed by back, slider, zoom, music and share. Otherwise, the
     * slider, zoom and page-turn steps point left and come before back, music and share.
     */
    private fun buildMenuItems(currentOrientation: Int): TutorialSequence {
        AppLogger.log("Success","Ok1")
        return if (currentOrientation == 1) {
            val builder = TutorialSequence()
            val direction = Direction.RIGHT
            val items = listOf(
                createMoveRightTutorial(direction),
                createMoveLeftTutorial(direction),
                createBackPressDialog(),
                createDefaultSliderItem(),
                createZoomTutorialWithoutDirection(),
                createMusicTutorial(),
                buildShareDialog()
            )
            builder.addItems(items)
        } else {
            val builder = TutorialSequence()
            val direction = Direction.LEFT
            val items = listOf(
                createViewSliderItem(direction),
                createZoomTutorial(direction),
                createMoveRightTutorial(direction),
                createMoveLeftTutorial(direction),
                createBackPressDialog(),
                createMusicTutorial(),
                buildShareDialog()
            )
            builder.addItems(items)
        }
    }

    /**
     * Tutorial bubble on fab1, the thumbnail slider button, with its arrow on the given side; its
     * listener ignores every bubble event.
     */
    private fun createViewSliderItem(
        direction: Direction
    ): TutorialItem {
        return TutorialItem(this)
            .title(getString(R.string.show_image_view_slider_title))
            .description(getString(R.string.show_image_view_slider_description))
            .arrowPosition(direction)
            .backgroundColor(ColorUtils.parseColor(this, "#"+MainActivity.getIconBackgroundColor()))
            .image(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_photo_library
                )!!
            )
            .closeActionImage(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_failure
                )!!
            )
            .textColor(ColorUtils.parseColor(this, "#"+MainActivity.getIconColor()))
            .targetView(activityCurlLandscapeBinding.fab1)
            .listener(object : tutorial.TutorialBubbleListener {
                override fun onTargetClick(bubble: TutorialBubble) {
                }

                override fun onCloseActionImageClick(bubble: TutorialBubble) {
                }

                override fun onBackgroundDimClick(bubble: TutorialBubble) {
                }

                override fun onBubbleClick(bubble: TutorialBubble) {
                }
            })
    }

    /**
     * Same bubble as createViewSliderItem but with no arrow position; the landscape sequences use
     * it.
     */
    private fun createDefaultSliderItem(
    ): TutorialItem {
        return TutorialItem(this)
            .title(getString(R.string.show_image_view_slider_title))
            .description(getString(R.string.show_image_view_slider_description))
            .backgroundColor(ColorUtils.parseColor(this, "#"+MainActivity.getIconBackgroundColor()))
            .image(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_photo_library
                )!!
            )
            .closeActionImage(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_failure
                )!!
            )
            .textColor(ColorUtils.parseColor(this, "#"+MainActivity.getIconColor()))
            .targetView(activityCurlLandscapeBinding.fab1)
            .listener(object : tutorial.TutorialBubbleListener {
                override fun onTargetClick(bubble: TutorialBubble) {
                }

                override fun onCloseActionImageClick(bubble: TutorialBubble) {
                }

                override fun onBackgroundDimClick(bubble: TutorialBubble) {
                }

                override fun onBubbleClick(bubble: TutorialBubble) {
                }
            })
    }

    /**
     * Builds a new ThumbnailAdapter over albumImagesMap on every call, registers the activity as
     * its callback, and sets it with a horizontal list in landscape and a vertical one otherwise.
     */
    private fun showRecyclerView() {
        AppLogger.log("CurlActivity", "ImageDecodeImage :: onPostExecute() showRecyclerView()")
        val thumbnailAdapter = ThumbnailAdapter(this, albumImagesMap)
        if (this.orientation == 1) {
            activityCurlLandscapeBinding.imageviewSliderRecyclerView.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            AppLogger.log("CurlActivity", "fu if  curl :: () ()")
        } else {
            activityCurlLandscapeBinding.imageviewSliderRecyclerView.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            AppLogger.log("CurlActivity", "fu else  curl :: () ()")
        }
        thumbnailAdapter.setCallback(this)
        activityCurlLandscapeBinding.imageviewSliderRecyclerView.adapter = thumbnailAdapter
    }

    /**
     * Logs the theme settings, then builds a bottom-to-top linear gradient rectangle from the two
     * background colours.
     */
    private fun linearGradientDrawable(): GradientDrawable {
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: studioId = " + MainActivity.getStudioId())
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: publicPath = " + MainActivity.getPublicPath())
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: screenDisplay = " + MainActivity.getScreenDisplay())
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: albumViewBackgroundColor = " + MainActivity.getAlbumViewBackgroundColor())
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: iconColor = " + MainActivity.getIconColor())
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: iconBackgroundColor = " + MainActivity.getIconBackgroundColor())
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: studioLogoBackgroundColor = " + MainActivity.getStudioLogoBackgroundColor())
        // The background setting holds two comma separated hex colors
        val colors = MainActivity.getAlbumViewBackgroundColor().split(",")
        val drawable = GradientDrawable()
        // The setting must hold at least two comma-separated values, or colors[1] throws
        // IndexOutOfBoundsException.
        drawable.setColors(intArrayOf(Color.parseColor("#" + colors[0]), Color.parseColor("#" + colors[1])))
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        drawable.setShape(GradientDrawable.RECTANGLE)
        drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
        return drawable
    }

    /**
     * Non-cancellable dialog shown when onSuccess gets an order response that does not validate.
     * Retry calls startContent again. Cancel only dismisses for an updated album, but for a new
     * album it also finishes the activity.
     */
    private fun showDownloadErrorDialog(){
        if(albumUpdated)
            AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.unable_to_download_album))
                .setMessage(getString(R.string.unable_to_download_updated_album_message))
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.retry)){ _,_ ->
                        startContent()
                }
                .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        else
            AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.unable_to_download_album))
                .setMessage(getString(R.string.unable_to_download_album_message))
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.retry)){ _,_ ->
                        startContent()
                }
                .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                    closeActivity()
                }
                .show()

    }

    /**
     * Bubble on fab3, whose click simulates a swipe that starts at the curl view's right edge.
     */
    private fun createMoveRightTutorial(direction: Direction): TutorialItem {
       return TutorialItem(this)
            .title(getString(R.string.move_right_album_view_page_title))
            .description(getString(R.string.move_right_album_view_page_description))
            .arrowPosition(direction)
            .backgroundColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconBackgroundColor()))
            .image(ContextCompat.getDrawable(this, R.drawable.ic_launcher_right_arrow)!!)
            .closeActionImage(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .textColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconColor()))
            .targetView(activityCurlLandscapeBinding.fab3)
            .listener(GuideBubbleListener())
    }

    /**
     * Zoom bubble on fab2 with an arrow side; a click on fab2 installs LayoutReadyPreDrawListener
     * on the curl view.
     */
    private fun createZoomTutorial(direction: Direction): TutorialItem {
        return  TutorialItem(this)
            .title(getString(R.string.zoom_image_view_title))
            .description(getString(R.string.zoom_image_view_description))
            .arrowPosition(direction)
            .backgroundColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconBackgroundColor()))
            .image(ContextCompat.getDrawable(this, R.drawable.ic_zoom)!!)
            .closeActionImage(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .textColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconColor()))
            .targetView(activityCurlLandscapeBinding.fab2)
            .listener(PromptBubbleListener())
    }

    /**
     * Bubble on fab4, whose click simulates a swipe that starts at the curl view's left edge.
     */
    private fun createMoveLeftTutorial(direction: Direction): TutorialItem {
      return  TutorialItem(this)
            .title(getString(R.string.move_left_album_view_page_title))
            .description(getString(R.string.move_left_album_view_page_description))
            .arrowPosition(direction)
            .backgroundColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconBackgroundColor()))
            .image(ContextCompat.getDrawable(this, R.drawable.ic_chevron_left_arrow)!!)
            .closeActionImage(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .textColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconColor()))
            .targetView(activityCurlLandscapeBinding.fab4)
            .listener(HintBubbleListener())
    }

    /**
     * Bubble on fab5, the button that toggles music between states 0 and 2.
     */
    private fun createMusicTutorial(): TutorialItem {
      return  TutorialItem(this)
            .title(getString(R.string.listen_music_title))
            .description(getString(R.string.listen_music_description))
            .backgroundColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconBackgroundColor()))
            .image(ContextCompat.getDrawable(this, R.drawable.ic_music_note_black_24dp)!!)
            .closeActionImage(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .textColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconColor()))
            .targetView(activityCurlLandscapeBinding.fab5)
            .listener(ShowcaseBubbleListener())
    }

    /**
     * Zoom bubble on fab2 with no arrow position; the landscape sequences use it.
     */
    private fun createZoomTutorialWithoutDirection():TutorialItem {
       return  TutorialItem(this)
            .title(getString(R.string.zoom_image_view_title))
            .description(getString(R.string.zoom_image_view_description))
            .backgroundColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconBackgroundColor()))
            .image(ContextCompat.getDrawable(this, R.drawable.ic_zoom)!!)
            .closeActionImage(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .textColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconColor()))
            .targetView(activityCurlLandscapeBinding.fab2)
            .listener(TipBubbleListener())
    }

    /**
     * Calls startContent each time the monitored status reports online, while this activity's
     * lifecycle allows the observer to receive updates.
     */
    private fun observeConnectivity() {
        NetworkMonitor(applicationContext)
            .observe(this, Observer { status ->
                if (status.isOnline){
                    AppLogger.showToast(this,"Back to online")
                    startContent()
                }
            })
    }

        /**
         * Drives a synthetic swipe across curlView from its left edge to its right edge along the
         * bottom row, one pixel every 10 ms, and disables fab4 until the gesture's ACTION_UP so a
         * second tap cannot start an overlapping gesture.
         */
        private fun simulateFab4Click() {
            activityCurlLandscapeBinding.fab4.isClickable = false
            val x = curlView.left
            val y = curlView.bottom
            val endX = curlView.right
            // Every event reuses the same down time and event time, so CurlView sees no time pass
            // during the gesture.
            val downTime = SystemClock.uptimeMillis()
            val eventTime = SystemClock.uptimeMillis()
            AppLogger.log("FAB4 current index", "$x $y $endX")
            // An array holds the x coordinate so the Runnable below can change it between runs.
            val coords = intArrayOf(x)

            val motionEvents = arrayOfNulls<MotionEvent>(1)
            motionEvents[0] = MotionEvent.obtain(
                downTime, eventTime, MotionEvent.ACTION_DOWN, coords[0].toFloat(), y.toFloat(), 0
            )

            curlView.dispatchTouchEvent(motionEvents[0])
            // Each event is recycled right after dispatch, so CurlView must not keep a reference
            // to it.
            motionEvents[0]!!.recycle()

            val handler = Handler()
            val runnable = object : Runnable {
                override fun run() {
                    coords[0] += 1

                    motionEvents[0] = MotionEvent.obtain(
                        downTime, eventTime, MotionEvent.ACTION_MOVE, coords[0].toFloat(), y.toFloat(), 0
                    )
                    curlView.dispatchTouchEvent(motionEvents[0])
                    motionEvents[0]!!.recycle()
                    if (coords[0]  >= endX) {
                        handler.removeCallbacks(this)

                        motionEvents[0] = MotionEvent.obtain(
                            downTime, eventTime, MotionEvent.ACTION_UP, coords[0].toFloat(), y.toFloat(), 0
                        )
                        curlView.dispatchTouchEvent(motionEvents[0])
                        motionEvents[0]!!.recycle()
                        // The gesture is over, so fab4 takes taps again.
                        activityCurlLandscapeBinding.fab4.isClickable = true

                    } else {
                        // One pixel per 10 ms: for a view from x=0 to x=1080 the gesture takes
                        // about 1080 steps, roughly 11 seconds.
                        handler.postDelayed(this, 10)
                    }
                }
            }

            handler.postDelayed(runnable, 1)
        }


    /**
     * Mirror of simulateFab4Click: a swipe along the top edge from right to left, one pixel per 10
     * ms, with fab3 disabled until ACTION_UP is sent.
     */
    private fun simulateFab3Click() {
        activityCurlLandscapeBinding.fab3.isClickable = false
        val x = curlView.right
        val y = curlView.top
        val endX = curlView.left
        val downTime = SystemClock.uptimeMillis()
        val eventTime = SystemClock.uptimeMillis()
        val motionEvents = arrayOfNulls<MotionEvent>(1)
        motionEvents[0] = MotionEvent.obtain(
            downTime, eventTime, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0
        )
        AppLogger.log("FAB3 current index", "$x $y $endX")
        curlView.dispatchTouchEvent(motionEvents[0])
        motionEvents[0]!!.recycle()
        val coords = intArrayOf(x)
        val handler = Handler()
        val runnable = object : Runnable {
            override fun run() {
                coords[0] -= 1
                // The end check runs before the move here, so moves are sent for x-1 down to
                // endX+1, and the ACTION_UP goes out at endX.
                if (coords[0]  <= endX) {
                    handler.removeCallbacks(this)
                    motionEvents[0] = MotionEvent.obtain(
                        downTime, eventTime, MotionEvent.ACTION_UP, coords[0].toFloat(), y.toFloat(), 0
                    )
                    curlView.dispatchTouchEvent(motionEvents[0])
                    motionEvents[0]!!.recycle()
                    activityCurlLandscapeBinding.fab3.isClickable = true

                } else {
                    motionEvents[0] = MotionEvent.obtain(
                        downTime, eventTime, MotionEvent.ACTION_MOVE, coords[0].toFloat(), y.toFloat(), 0
                    )
                    curlView.dispatchTouchEvent(motionEvents[0])
                    motionEvents[0]!!.recycle()
                    handler.postDelayed(this, 10)
                }
            }
        }

        handler.postDelayed(runnable, 1)
    }


    /**
     * isSliderVisible records which of the two last ran; onSlideToggleClick picks between these two
     * methods by reading it.
     */
    private fun slideDown(view : RecyclerView){
        // INVISIBLE keeps the list's space in the layout, so the curl view does not move when the
        // slider is hidden.
        view.visibility = View.INVISIBLE
        isSliderVisible = false
    }


    private fun slideUp(view : RecyclerView){
        AppLogger.log("slideUp","slideUp  if")
        // The flag is set and showRecyclerView() runs before the list is made visible.
        isSliderVisible = true
        showRecyclerView()
        view.visibility = View.VISIBLE
    }


    /**
     * Returns without a dialog when the album has no pending URLs. Otherwise, Retry closes the
     * dialog and reloads the album only once the device is online again; a tap while still offline
     * leaves the dialog open. Cancel just closes it.
     */
    private fun showOfflineDialog(){
        val db = database!!
        if (db.noUrlsPending(albumId!!)){ return }
        val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme).create()
        alertDialog.setTitle(resources.getString(R.string.you_are_offline))
        alertDialog.setMessage(resources.getString(R.string.check_connection))
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setButton(
            DialogInterface.BUTTON_POSITIVE, "Retry",
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                if (NetworkUtils.isConnected(this)) {
                    alertDialog.dismiss()
                    loadAlbum()
                }
            })
        alertDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE, "Cancel",
            { dialog: DialogInterface?, which: Int -> alertDialog.dismiss() })
        alertDialog.show()

    }

    /**
     * Per-album flag stored in the companion map under the studio id and album id. It reads null
     * for an album that was never set, and setting it to null throws at the !!.
     */
    private var albumChecked : Boolean?
    get() {
            val key = MainActivity.getStudioId() + '_' + albumId
            return albumCheckedMap[key]
        }

    set(value) {
        albumCheckedMap[MainActivity.getStudioId() + '_'  + albumId] = value!!
    }

    private val colorCode : Int
        get() {
            // The color comes only from the global background setting.
            return ColorUtils.parseColor(this, "#" + MainActivity.getAlbumViewBackgroundColor().split(",")[0])
        }

    private fun logCurlClick(view: View) {
        AppLogger.log("Curl", "Curl")
    }

    private fun onToggleAlbumClick(albumActivity: CurlActivity, view: View) {
        albumActivity.toggleAlbum()
    }

    private fun onBackClick(albumActivity: CurlActivity, view: View) {
        albumActivity.finish()
    }

    private fun onSlideToggleClick(albumActivity: CurlActivity, view: View){
        AppLogger.log("isUpzzz", albumActivity.isSliderVisible.toString())
        if (albumActivity.isSliderVisible) {
            AppLogger.log("isUp","onPause  if")
            val view = albumActivity.activityCurlLandscapeBinding.imageviewSliderRecyclerView
            albumActivity.slideDown(view)
        } else {
            AppLogger.log("isDown","onPause  else")
            val view = albumActivity.activityCurlLandscapeBinding.imageviewSliderRecyclerView
            albumActivity.slideUp(view)
        }
    }

    /**
     * Each tap adds one more LayoutReadyPreDrawListener to the curl view's tree observer.
     */
    private fun onLayoutReady(albumActivity: CurlActivity, view: View) {
        albumActivity.activityCurlLandscapeBinding.curlView.viewTreeObserver
            .addOnPreDrawListener(LayoutReadyPreDrawListener(albumActivity))
    }

    private fun onFab3Click(albumActivity: CurlActivity, view: View) {
        albumActivity.simulateFab3Click()
    }

    private fun onFab4Click(albumActivity: CurlActivity, view: View) {
        albumActivity.simulateFab4Click()
    }

    /**
     * Entry point from loadAlbum, from the retry buttons and from reconnecting. A fully downloaded
     * album shows the content and goes through verifyAlbumHasImages. Otherwise, checkAndLoadImages
     * runs in either network state, and when offline it is followed by the offline dialog and a
     * toast.
     */
    private fun startContent() {
        AppLogger.log("CurlActivity: ", "onStartContent() step 1")
        if (database?.isDownloadComplete(albumId!!)!!) {
            AppLogger.log("CurlActivity: ", "onStartContent() step 2")
            activityCurlLandscapeBinding.contentLayout.setVisibility(View.VISIBLE)
            if (NetworkUtils.isConnected(this)) {
                AppLogger.log("CurlActivity: ", "onStartContent() step 21")
            }
            verifyAlbumHasImages(10)
            AppLogger.log("CurlActivity: ", "onStartContent() step 3")
        } else {
            AppLogger.log("CurlActivity: ", "onStartContent() step 4")
            if (NetworkUtils.isConnected(this)) {
                AppLogger.log("CurlActivity: ", "onStartContent() step 5")
                checkAndLoadImages()
                AppLogger.log("CurlActivity: ", "onStartContent() step 6")
            } else {
                AppLogger.log("CurlActivity: ", "onStartContent() step 7")
                checkAndLoadImages()
                showOfflineDialog()
                AppLogger.showToast(this, getString(R.string.try_to_connect))
                AppLogger.log("CurlActivity: ", "onStartContent() step 8")
            }
            AppLogger.log("CurlActivity: ", "onStartContent() step 9")
        }
        AppLogger.log("CurlActivity: ", "onStartContent() step 10")
    }

    /**
     * Caches a bundled loading drawable under cacheKey. Side "a" gets the left image and any other
     * side the right image, each in its landscape (1), portrait (2) or square (other) version.
     * Does nothing while imageCache is null.
     */
    private fun setPlaceholderImage(side: String, cacheKey: String) {
        val imageCache = imageCache ?: return
        var bitmap: Bitmap
        if (side == "a") {
            val resources: Resources
            val resId: Int
            when (orientation) {
                1 -> {
                    resources = this.resources
                    resId = R.drawable.image_load_landscape_left
                }

                2 -> {
                    resources = this.resources
                    resId = R.drawable.image_load_portrait_left
                }

                else -> {
                    resources = this.resources
                    resId = R.drawable.image_load_square_left
                }
            }
            bitmap = BitmapFactory.decodeResource(resources, resId)
            imageCache.put(cacheKey, bitmap)
        } else {
            val res: Resources
            val resId: Int
            when (orientation) {
                1 -> {
                    res = this.resources
                    resId = R.drawable.image_load_landscape_right
                }

                2 -> {
                    res = this.resources
                    resId = R.drawable.image_load_portrait_right
                }

                else -> {
                    res = this.resources
                    resId = R.drawable.image_load_square_right
                }
            }
            bitmap = BitmapFactory.decodeResource(res, resId)
            imageCache.put(cacheKey, bitmap)
        }
    }

    /**
     * Opens or closes the floating menu according to fabMenuShown. Opening uses showFabMenu in
     * landscape and animateControlsIn otherwise, and it shows the full tutorial once when the
     * bottom tutorial flag is 1, raising the flag to 2. Closing hides the thumbnail list and runs
     * the matching close animation. Both paths switch the main FAB icon.
     */
    private fun toggleAlbum() {
        if (!fabMenuShown) {
            AppLogger.log("is album opened", "opened")
            fabMenuShown = true
            if (orientation == 1) showFabMenu() else animateControlsIn()
            if (Prefs.getInt(this, "guideView_completed_album_bottom") == 1) {
                buildSharingOptions().show()
                Prefs.putInt(this, "guideView_completed_album_bottom", 2)
            }
            activityCurlLandscapeBinding.fab.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_close_menu_24dp))
            return
        }
        AppLogger.log("is album opened", "closed")
        slideDown(activityCurlLandscapeBinding.imageviewSliderRecyclerView)
        fabMenuShown = false
        if (orientation == 1) animateLandscapeButtons() else animateViewsIn()
        activityCurlLandscapeBinding.fab.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_menu))
    }

    /**
     * Sets the curl view's ConstraintLayout ratio from the album size. It uses width:height when
     * the display is wider than it is tall, and height:width otherwise; for 1200x800 on a portrait
     * display the ratio is "800:1200".
     */
    private fun setAspectRatio(width: Int, height: Int) {
        var sb: StringBuilder
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            sb = StringBuilder()
            sb.append(width)
            sb.append(':')
            sb.append(height)

        } else {
            sb = StringBuilder()
            sb.append(height)
            sb.append(':')
            sb.append(width)
        }
        (activityCurlLandscapeBinding.curlView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = sb.toString()
    }

    /**
     * Loads the album if the database has entries for it. Otherwise it finishes the activity and
     * shows the no-images toast.
     */
    private fun verifyAlbumHasImages(retryCount: Int) {
        if (database!!.hasCurlEntries(albumId!!)) {
            checkAndLoadImages()
        } else {
            finish()
            Toast.makeText(
                this,
                resources.getString(R.string.no_images_available_in_album),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * While URLs are still pending, it keeps the screen on with a dim wake lock when online and
     * hides the thumbnail list; with none pending, it shows the list. It then rebuilds the page
     * map, preloads pages or warns about space, and sets up the curl view.
     */
    @SuppressLint("InvalidWakeLockTag")
    private fun checkAndLoadImages() {
        val albumSizeMb = database?.getAlbumSizeMb(albumId!!)!!
        AppLogger.log("checkImages", albumSizeMb.toString())
        if (!database?.hasNoPendingUrls(albumId!!)!!) {
            AppLogger.log(
                "CurlActivityLandscape: ", "inside isOriginalsDownloadInSingleAlbum if 1"
            )
            if (NetworkUtils.isConnected(this@CurlActivity)) {
                // A new wake lock is made on each call that finds pending URLs while online, and
                // it is stored in the field that setPercent later releases.
                wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag"
                )
                if (wakeLock != null) {
                    wakeLock!!.acquire()
                }
            }
            slideDown(activityCurlLandscapeBinding.imageviewSliderRecyclerView)
        } else {
            slideUp(activityCurlLandscapeBinding.imageviewSliderRecyclerView)
        }
        AppLogger.log(
            "CurlActivity: ", "checkImages inside if else  --" + database?.getAlbumSizeMb(albumId!!)
        )
        loadAlbumImages()
        // The model list is built only when free space covers the album size reported by the
        // database. Otherwise only a warning is shown. setupCurlView runs in both cases.
        if (AppLogger.hasEnoughSpace(this, database?.getAlbumSizeMb(albumId!!)!!)) {
            getModelList()
        } else {
            showLowStorageWarning()
        }
        setupCurlView()
        AppLogger.log("Step", "3ii")
        AppLogger.log("Step", "8")
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Slides every option back to its resting offset and rotates the FAB by -180 degrees. Only the
     * listener on fabLayout6 reacts when the animation ends, so it stands in for the whole
     * group.
     */
    private fun animateViewsIn() {
        activityCurlLandscapeBinding.contentLayout.setVisibility(View.VISIBLE)
        activityCurlLandscapeBinding.menuOverlay.setVisibility(View.GONE)
        slideDown(activityCurlLandscapeBinding.imageviewSliderRecyclerView)
        activityCurlLandscapeBinding.fab.animate().rotationBy(-180.0f)
        activityCurlLandscapeBinding.backArrowFabLayout.animate().translationX(0.0f)
        activityCurlLandscapeBinding.fabLayout1.animate().translationY(0.0f)
        activityCurlLandscapeBinding.fabLayout2.animate().translationY(0.0f)
        activityCurlLandscapeBinding.fabLayout3.animate().translationY(0.0f)
        activityCurlLandscapeBinding.fabLayout4.animate().translationY(0.0f)
        activityCurlLandscapeBinding.fabLayout5.animate().translationX(0.0f)
        activityCurlLandscapeBinding.fabLayout7.animate().translationX(0.0f)
        activityCurlLandscapeBinding.fabLayout6.animate().translationX(0.0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!fabMenuShown) {
                    activityCurlLandscapeBinding.fabLayout1.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.fabLayout2.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.fabLayout3.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.fabLayout4.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.fabLayout5.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.fabLayout7.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.fabLayout6.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.backArrowFabLayout.setVisibility(View.GONE)
                }
                // The closed FAB settles at -180 degrees here, while the open animations settle it
                // at 180.
                if (activityCurlLandscapeBinding.fab.rotation != -180.0f) {
                    activityCurlLandscapeBinding.fab.setRotation(-180.0f)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Returns the cached bitmap for an image name. It falls back to decrypting the file through
     * loadCachedBitmap when the cache read throws NullPointerException (which also happens while
     * imageCache is null) or IllegalStateException.
     */
    fun loadBitmap(imageUrl: String, imageType: String): Bitmap {
        return try {
            imageCache!!.getBitmapFromDiskCache(imageUrl)
        } catch (e: NullPointerException) {
            AppLogger.log("CurlActivity :", "inside getBitmapFromIndex1 ERROR: NullPointerException :: $e")
            loadCachedBitmap(imageUrl, imageType)
        } catch (e: IllegalStateException) {
            AppLogger.log("CurlActivity :", "inside getBitmapFromIndex1 ERROR: IllegalStateException :: $e")
            loadCachedBitmap(imageUrl, imageType)
        } catch (e: OutOfMemoryError) {
            // Out of memory while loading: show a blank white page instead.
            createBlankPage()
        }
    }


    /**
     * Moves the curl view to index. Except at index 0 and the last index of bitmapList, it stores
     * the first two names of imageList under the same preference keys that AlbumPageProvider
     * writes, so imageList needs at least two entries there.
     */
    override fun onPageChanged(index: Int, imageList: ArrayList<String>) {
        curlView.setCurrentIndex(index)
        if (index != 0 && index != bitmapList.size - 1) {
            Prefs.putString(context!!, "image_name_first", imageList[0] )
            Prefs.putString(context!!, "image_name_second", imageList[1] )
        }
    }

    /**
     * Shows the studio logo. The first row of the tagged-files query gives the file name and
     * extension. If that file exists, it is decrypted into the disk cache and shown on its theme
     * background; otherwise LogoDownloadTask fetches it.
     */
    @SuppressLint("Range")
    fun refreshStudioCover() {
        val cursor = database?.queryFilesWithTag()

        AppLogger.log("CurlActivityLandscape : ", "inside setStudioCoverImage ${DatabaseUtils.dumpCursorToString(cursor)}")
                if (cursor != null && cursor.count > 0) {
            if (cursor.moveToFirst()) {

                val fileName = cursor.getString(cursor.getColumnIndex("name"))
                val fileType = cursor.getString(cursor.getColumnIndex("extension"))
                // The logo is looked up with the same FileStorage.getFile naming that
                // LogoDownloadTask writes to, name plus extension.
                val file = FileStorage.getFile(this, fileName + fileType)

                if (file.exists()) {
                    activityCurlLandscapeBinding.studioLogoImageView.setBackgroundColor(Color.parseColor("#" + MainActivity.getStudioLogoBackgroundColor()))
                    imageCache?.put(
                        DbKeys.studioLogoKey(),
                        EncryptAndDecryptFiles.decryptToBitmap(file, this)
                    )
                    try {
                        activityCurlLandscapeBinding.studioLogoImageView.setImageBitmap(imageCache!!.getBitmapFromDiskCache(DbKeys.studioLogoKey()))
                    } catch (_: IllegalStateException) {
                        val bitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val paint = Paint()
                        paint.color = Color.BLACK
                        canvas.drawRect(0.0f, 0.0f, 320.0f, 426.0f, paint)
                        activityCurlLandscapeBinding.studioLogoImageView.setImageBitmap(bitmap)
                    } catch (_: Exception) {
                        val bitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val paint = Paint()
                        paint.color = Color.BLACK
                        canvas.drawRect(0.0f, 0.0f, 320.0f, 426.0f, paint)
                        activityCurlLandscapeBinding.studioLogoImageView.setImageBitmap(bitmap)
                    }
                } else {
                    LogoDownloadTask(this, fileName, fileType).execute()
                }
            }
        }
        // The cursor is closed whether or not a row was found; a null cursor is skipped.
        cursor?.close()
    }

    /**
     * White 320x426 bitmap, returned wherever a page image cannot be loaded or decoded.
     */
    fun createBlankPage(): Bitmap {
        val bitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = Color.WHITE
        canvas.drawRect(0.0f, 0.0f, 320.0f, 426.0f, paint)
        return bitmap
    }

    // onSuccess gets called with the result of a request.
    // callingFunction 1 = orders to save before loading the images
    // callingFunction 2 = an error response
    // callingFunction 3 = a list of actions to apply
    override fun onSuccess(callingFunction: Int, response: Any) {
        when(callingFunction) {
            1 -> {
                // The response is turned into JSON twice, once to validate the orders and once to
                // save them. After saving, checkAndLoadImages rebuilds the album from the new
                // rows.
                if (AppLogger.isValid(this, OrderUtils.toOrders(GsonParser().toJson(response)))) {
                    OrderUtils.saveOrders(GsonParser().toJson(response), database!!, storageDir!!)
                    checkAndLoadImages()
                } else {
                    showDownloadErrorDialog()
                }
            }
            2 -> {
                val errorResponse = response as ErrorResponse
                AppLogger.log("DownloadImagesActivity :", "inside onSuccess 1")
                // The error text of the response is reported to the user.
                AppLogger.showToast(this, errorResponse.error.toString())
            }
            3 -> {
                val orderResponse = response as OrderResponse
                // Apply each action of the response by its type.
                for (eachOrder in orderResponse.actions) {
                    when (eachOrder.type) {
                        1 -> {
                            // Type 1 stores the state carried in value for the item.
                            markDownloaded(eachOrder.id, eachOrder.value.toString())
                        }
                        2 -> {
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

    /**
     * Download callback for one image. If the file is on disk, the image goes into the cache: a
     * double page is cut into left and right halves, and any other page goes under "-a" or "-b".
     * The share of downloaded URLs is then shown. At 100%, while the activity is resumed, the
     * content views appear, the wake lock is released, and the slider and menu refresh.
     */
    override fun setPercent(
        imageUrl: String,
        imageBitmap: Bitmap,
        imageType: Int
    ) {
        val imageFile = FileStorage.getFile(this, imageUrl)
        var tempBitmap: Bitmap? = null
        AppLogger.log("CurlActivity ::", "setPercent STEP 1")
        if (imageFile.exists()) {
            AppLogger.log("CurlActivity ::", "setPercent STEP 2")
            try {
                // Name and extension are split at the first dot: "p12.jpg" gives "p12" and ".jpg",
                // so the halves become "p12-a.jpg" and "p12-b.jpg".
                val name = imageUrl.substring(0, imageUrl.indexOf("."))
                val extension = imageUrl.substring(imageUrl.indexOf("."), imageUrl.length)
                if (imageType == PageType.doublePageType())
                {
                    AppLogger.log("CurlActivity ::", "setPercent STEP 21 $name :: $extension")
                    // For a 2000-pixel-wide image each half is 1000 pixels. An odd width such as
                    // 2001 also gives two 1000-pixel halves and leaves out the last column.
                    val a = Bitmap.createBitmap(
                        imageBitmap,
                        0,
                        0,
                        imageBitmap.width / 2,
                        imageBitmap.height
                    )

                    val b = Bitmap.createBitmap(
                        imageBitmap,
                        imageBitmap.width / 2,
                        0,
                        imageBitmap.width / 2,
                        imageBitmap.height
                    )
                    imageCache?.remove("$name-a$extension")
                    imageCache?.remove("$name-b$extension")
                    imageCache?.put("$name-a$extension", a)
                    imageCache?.put("$name-b$extension", b)
                }
                else {
                    AppLogger.log("CurlActivity ::", "setPercent STEP 3")
                    // Needs at least two entries in existsMap. Only IllegalStateException is
                    // caught here, so an IndexOutOfBoundsException would propagate. existsMap keeps
                    // insertion order, so the second key is the second page file of the album.
                    if (existsMap.entries.elementAt(1).key == imageUrl) {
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
            // When the page file is not on disk, the temp file for the URL is pruned if it is over
            // the cleaner's limit, then decoded. A successful decode makes the placeholder go
            // under the URL below.
            val fileToDelete = FileStorage.getTempFile(this, imageUrl)
            if (ImageCleaner.getSize(fileToDelete) > ImageCleaner.getLimit()) {
                ImageCleaner.prune(32, fileToDelete)
            } else {
                BitmapFactory.decodeFile(fileToDelete.absolutePath)
            }

            tempBitmap = BitmapFactory.decodeFile(fileToDelete.absolutePath)
        }
        AppLogger.log("CurlActivity ::", "setPercent STEP 6")
        // tempBitmap is only assigned when the image file is missing, so this places the placeholder
        // only on that path.
        if (tempBitmap != null) {
            AppLogger.log("CurlActivity ::", "setPercent STEP 1")
            imageCache?.remove(imageUrl)
            imageCache?.put(imageUrl, placeholderImage)
        }
        AppLogger.log("CurlActivity ::", "setPercent STEP 7")
        // The count is read before the 0-to-1 bump, so urlCount stays the real total. For example,
        // 0 downloaded and 10 pending give urlCount 10, downloadedCount 1 and 10%.
        downloadedCount = database!!.countDownloadedUrls(albumId!!)
        val urlCount = downloadedCount!! + database!!.countPendingUrls(albumId!!)
        if (downloadedCount == 0)
            downloadedCount = 1
        var percent = 1
        try {
            // Integer percentage of flagged to all URLs, e.g. 3 flagged of 12 URLs gives
            // 300 / 12 = 25. A URL count of zero throws ArithmeticException, which is caught,
            // so the bar stays at 1.
            percent = (downloadedCount!! * 100) / urlCount
            AppLogger.log("CurlActivity ::", "setPercent STEP 71 $percent")
        } catch (e: ArithmeticException) {
            AppLogger.log("DownloadImagesFragment :", e.message.toString())
        }
        activityCurlLandscapeBinding.downloadTextView.setTextColor(Color.parseColor("#" + MainActivity.getProgressBarColor()))
        activityCurlLandscapeBinding.startButton.visibility = View.INVISIBLE
        activityCurlLandscapeBinding.progressBar.progress = percent
        activityCurlLandscapeBinding.progressText.text = "$percent%"
        if (isResumed) {
            if (percent >= 100) {
                AppLogger.log("CurlActivity ::", "setPercent STEP 8")
                activityCurlLandscapeBinding.startButton.visibility = View.VISIBLE
                if (orientation == 1) {
                    showLandscapeViews()
                } else {
                    hideProgressBar()
                }
                // Needs the wake lock from checkAndLoadImages, which exists only if URLs were
                // pending and the device was online at that call.
                if (wakeLock!!.isHeld) {
                    AppLogger.log("CurlActivityLandscape: ", "inside isOriginalsDownloadInSingleAlbum if 2")
                    wakeLock!!.release()
                }

                // The slider refresh runs after 100 ms and the menu toggle after 500 ms, so the
                // thumbnail list is rebuilt before the menu opens.
                val handler = Handler()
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

    override fun onError(code: Int) {}

    /**
     * For request code 1 with RESULT_OK: if the album has no entries, the activity finishes with a
     * toast; otherwise a fresh CurlActivity starts with the same album extras. In every case the
     * current instance finishes at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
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
                // "eventCode" carries albumName, matching how onCreate reads it; isNeedToRefresh
                // is not passed on, so the new instance reads false.
                val intent = Intent(context, CurlActivity::class.java)
                intent.putExtra("eventCode", albumName)
                intent.putExtra("albumCode", albumId!!)
                intent.putExtra("musicFileName", musicFileName)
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

    /**
     * super.onBackPressed finishes the activity first. The load task is then cancelled, the player
     * released, and the disk cache cleared in the background. onDestroy later closes the cache
     * with another CacheAsyncTask, which runs after this clear on the serial executor.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        loadTask?.cancel(true)
        AppLogger.log("CurlActivity: ", "onBackPressed()")
        isResumed = false
        backPressed = true
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.release()
            } catch (_: IllegalStateException) {
            }
        }
        // The disk cache is cleared (messageClear) when back is pressed.
        CacheAsyncTask().execute(messageClear)
    }

    /**
     * Reads the album extras with defaults, inflates the layout for the orientation, and creates
     * the database, loaders and a disk cache sized from the album. It then wires the curl view,
     * the buttons and the music. Loading the album itself starts in onStart.
     */
    @SuppressLint("ClickableViewAccessibility", "InvalidWakeLockTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        canTakeScreenshot = when (intent.hasExtra("canTakeScreenshot")) {
            true -> intent.extras!!.getBoolean("canTakeScreenshot")
            else -> false
        }

        if (canTakeScreenshot == false) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Each extra falls back to a default when absent: empty names, albumType 1 and eventType
        // 2.
        this.albumName = if (intent.hasExtra("eventCode")) intent.extras!!.getString("eventCode") else ""
        this.albumId = if (intent.hasExtra("albumCode")) intent.extras!!.getString("albumCode") else ""
        this.albumType = if (intent.hasExtra("albumType")) intent.extras!!.getInt("albumType") else 1
        // updatedAt is 1 when that extra is absent.
        this.updatedAt = if (intent.hasExtra("updatedAt")) intent.extras!!.getInt("updatedAt") else 1
        this.musicFileName = if (intent.hasExtra("musicFileName")) intent.extras!!.getString("musicFileName") else ""

        albumSize = when (intent.hasExtra("albumSize")) {
            true -> intent?.extras?.getString("albumSize")!!
            else -> ""
        }
        this.eventType = if (intent.hasExtra("eventType")) intent.extras!!.getInt("eventType") else 2
        this.isNeedToRefresh = when (intent.hasExtra("isNeedToRefresh")) {
            true -> intent.extras!!.getBoolean("isNeedToRefresh")
            else -> false
        }

        // 1 = landscape, 2 = portrait, 3 = square
        orientation = if (intent.hasExtra("orientation")) {
            if (intent?.extras?.getString("orientation")!! == "Landscape") {
                orientationName = "Landscape"
                1
            } else if (intent?.extras?.getString("orientation")!! == "Portrait") {
                orientationName = "Portrait"
                2
            }else{
                    orientationName = "Square"
                    3  }
        } else 3

        // Only the orientation's own binding is inflated; the landscape binding is then bound on
        // that same root, since every album layout holds the views it binds.
        if (orientation == 1) {
            activityCurlLandscapeBinding = ActivityCurlLandscapeBinding.inflate(layoutInflater)
            setContentView(activityCurlLandscapeBinding.root)
        } else if (orientation == 2) {
            activityCurlPortraitBinding = CurlPortraitBinding.inflate(layoutInflater)
            setContentView(activityCurlPortraitBinding.root)
            activityCurlLandscapeBinding = ActivityCurlLandscapeBinding.bind(activityCurlPortraitBinding.root)
        } else {
            activityCurlSquareBinding = ActivityCurlSquareBinding.inflate(layoutInflater)
            setContentView(activityCurlSquareBinding.root)
            activityCurlLandscapeBinding = ActivityCurlLandscapeBinding.bind(activityCurlSquareBinding.root)
        }

        context = this
        this.database = DbHelper(this.context!!)
        pageLoader = PageLoader(this)
        eventHandler = CurlPresenter(this)

        // The cache size is twice the album size from the database, and it is set only when that
        // size is not zero; for 150 the builder gets 300, in the builder's own unit.
        val diskCache = DiskImageCache.Builder(this, ".images/ai")
        if(this.database?.getAlbumSizeMb(albumId!!)!! != 0){
            diskCache.setSize(this.database?.getAlbumSizeMb(albumId!!)!! * 2)
        }
        imageCache = DiskImageCache(diskCache)


        // The disk cache is opened on AsyncTask's serial executor, so later CacheAsyncTask and
        // DownloadTask work runs after it.
        CacheAsyncTask().execute(messageInitDiskCache)

        // prepareAlbum runs before curlView is looked up, so it must not touch curlView.
        prepareAlbum()
        curlView = findViewById<CurlView>(R.id.curl_view)!!
         isMusicStopped = Prefs.getBoolean(context!!, AppConstants.getMusicPrefKey(), false)
        this.storageDir = FileStorage.musicDirectory(this)
        // albumSize must split into at least two integers, as in "1200x800". The empty default
        // makes toInt throw NumberFormatException.
        albumSize.split("x").toTypedArray().run {
            AppLogger.log("ratio", this.size.toString() + " " + this[0] + " ")
            setAspectRatio(this[0].toInt(), this[1].toInt())
            AppLogger.log("ratio", this[0].toInt().toString() + "," + this[1].toInt())
        }
        // currentIndex 1 becomes spread 0 in setupCurlView, matching the setCurrentIndex(0) call
        // here.
        currentIndex = 1
        curlView.setCurrentIndex(0)
        curlView.setOnClickListener { v ->  logCurlClick(v) }
        isSliderVisible = true

        AppLogger.log("imageView_slider_recyclerView :", this.database!!.isDownloadComplete(this.albumId!!).toString())

        // The landscape binding is used here and in the lifecycle methods whatever the
        // orientation; onCreate has bound it on the inflated root above.
        activityCurlLandscapeBinding.fab.setOnClickListener { view -> onToggleAlbumClick(this, view) }

        activityCurlLandscapeBinding.fab1.setOnClickListener { view -> onSlideToggleClick(this, view) }

        activityCurlLandscapeBinding.fab2.setOnClickListener { view -> onLayoutReady(this, view) }

        // Runs once, before the first draw, when the curl view has its measured size. The listener
        // removes itself and returns true so the draw goes ahead.
        activityCurlLandscapeBinding.curlView.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                activityCurlLandscapeBinding.curlView.viewTreeObserver.removeOnPreDrawListener(this)
                pageHeight = activityCurlLandscapeBinding.curlView.measuredHeight
                pageWidth = activityCurlLandscapeBinding.curlView.measuredWidth / 2
                AppLogger.log("CurlActivity :", "addOnPreDrawListener() CURL: W : " + pageWidth!! / 2 + " : " + pageHeight)
                // White bitmap of one page's size
                blankBitmap = Bitmap.createBitmap(pageWidth!!, pageHeight!!, Bitmap.Config.ARGB_8888)
                val bitmap: Bitmap = blankBitmap!!
                val canvas = Canvas(bitmap)
                val paint = Paint()
                paint.color = Color.WHITE
                canvas.drawRect(
                    0f,
                        0f, pageWidth!!
                            .toFloat(), pageHeight!!.toFloat(), paint
                )
                return true
            }
        })
        activityCurlLandscapeBinding.fab4.setOnClickListener({ view -> onFab4Click(this, view) })
        activityCurlLandscapeBinding.fab5.setOnClickListener({ view -> onMusicToggleClick(this, view) })
        activityCurlLandscapeBinding.fab6.setOnClickListener({ view -> onHelpClick(this, view) })

        when {
            this.isMusicStopped -> {
                this.activityCurlLandscapeBinding.fab5.setImageResource(R.drawable.ic_music_stop_note_black_24dp)
                musicState = 2
            }
            else -> {
                this.activityCurlLandscapeBinding.fab5.setImageResource(R.drawable.ic_music_note_black_24dp)
                musicState = 0
            }
        }
        // The player is set up after musicState is chosen, so playMusic can read the
        // starting state.
        playMusic()
        activityCurlLandscapeBinding.fab3.setOnClickListener({ view -> onFab3Click(this, view) })
        activityCurlLandscapeBinding.fab7.setOnClickListener({ view -> onShareClick(this, view) })
        activityCurlLandscapeBinding.fabLayout7.setOnClickListener({ view -> onBackClick(this, view) })

        AppLogger.log("CurlActivity : ", "end of the onCreate()")
        AppLogger.log("CurlActivity", if (activityCurlLandscapeBinding.guideline.visibility == View.VISIBLE) "onCreate() :: imageView_slider_recyclerView opened"
        else "onCreate() :: imageView_slider_recyclerView closed")
    }

    /**
     * Releases the loader, the presenter and the player, and closes the disk cache in the
     * background.
     */
    override fun onDestroy() {
        super.onDestroy()
        pageLoader?.release()
        eventHandler?.release()
        mediaPlayer?.release()
        CacheAsyncTask().execute(messageClose)
    }

    /**
     * Stops background decoding, marks music as paused globally, and saves the page index. It then
     * flips musicState, pauses the curl view, and flushes the cache after super.onPause.
     */
    public override fun onPause() {
        isResumed = false
        loadTask?.cancel(true)
        MusicState.setPaused(true)
        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 1")
        AppLogger.log("CurlActivity: ", MusicState.isPaused().toString())
        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 2")
        // current_index is what onResume hands back to CurlView, so it holds 0 or the last index
        // the page provider rendered.
        if (shouldResetIndex) {
            Prefs.putInt(context!!, "current_index", 0)
        } else {
            Prefs.putInt(context!!, "current_index", savedIndex)
        }
        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 3")
        AppLogger.log("On pause", "on pause $mediaPlayer")
        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 4")
        try {
            if (mediaPlayer != null) {
                AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 5")
                // Playing (0) pauses the player, keeps its position and sets wasMusicPlaying;
                // stopped (2) is marked 0 here.
                when (musicState) {
                    0 -> {
                        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 6")
                        activityCurlLandscapeBinding.fab5.setImageResource(R.drawable.ic_music_stop_note_black_24dp)
                        musicState = 2
                        mediaPlayer!!.pause()
                        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 7")
                        musicPosition = mediaPlayer!!.currentPosition
                        wasMusicPlaying = true
                        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 8")
                    }
                    2 -> {
                        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 9")
                        musicState = 0
                    }
                }
            }
        } catch (e: Exception) {
            // Player errors while pausing are ignored
        }
        curlView.onPause()
        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 10")
        super.onPause()
        CacheAsyncTask().execute(messageFlush)
    }

    /**
     * Restores the saved page index and sets the bottom menu's visibility from the menu flag and
     * whether the album is enabled. It hides the loading layout and, if music was playing before a
     * pause, flips musicState back.
     */
    public override fun onResume() {
        isResumed = true
        AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 1")
        curlView.setCurrentIndex(Prefs.getInt(context!!, "current_index"))
        AppLogger.log("CurlActivity: ", "isFABOpen: $fabMenuShown")
        if (fabMenuShown) {
            AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 2")
            activityCurlLandscapeBinding.menuLayout.visibility = View.INVISIBLE
        } else {
            AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 3")
            if (database?.isAlbumEnabled(albumId!!)!!) {
                activityCurlLandscapeBinding.menuLayout.visibility = View.VISIBLE
            } else {
                activityCurlLandscapeBinding.menuLayout.visibility = View.INVISIBLE
            }
        }
        activityCurlLandscapeBinding.loadingLayout.visibility = View.GONE
        AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 4")
        if (mediaPlayer != null) {
            AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 5")
            AppLogger.log("Onresume", "onresume")
            // State 2 seeks to the saved position and restarts the player; state 0, the value a
            // stopped player got in onPause, pauses it and becomes 2 again.
            if (wasMusicPlaying) {
                AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 6")
                AppLogger.log("musicPlay", "true")
                when (musicState) {
                    2 -> {
                        AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 7")
                        activityCurlLandscapeBinding.fab5.setImageResource(R.drawable.ic_music_note_black_24dp)
                        mediaPlayer!!.seekTo(musicPosition)
                        mediaPlayer!!.start()
                        musicState = 0
                    }
                    0 -> {
                        AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 8")
                        activityCurlLandscapeBinding.fab5.setImageResource(R.drawable.ic_music_stop_note_black_24dp)
                        mediaPlayer?.pause()
                        musicState = 2
                    }
                }
                AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 9")
            }
            AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 10")
        }
        AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 11")
        super.onResume()
        curlView.onResume()
    }

    /**
     * The current spread index is kept across a configuration change.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return curlView.getCurrentIndex()
    }

    /**
     * Every start, including a return from another screen, reloads the album through loadAlbum.
     */
    override fun onStart() {
        super.onStart()
        AppLogger.log("On Start", "On start")
        loadAlbum()
    }

    override fun onFailure(requestCode: Int, response: Any) {
    }

    /**
     * Entry point for other loaders. It uses the same lookup as loadBitmap, whose declared return
     * type is never null.
     */
    override fun getBitmap(imageUrl: String, imageType: String): Bitmap? {
        return loadBitmap(imageUrl, imageType)
    }

    /**
     * Tutorial bubble on the back arrow FAB, with a title and no description.
     */
    fun createBackPressDialog(): TutorialItem {
        return TutorialItem(this)
            .title(getString(R.string.back_press_title))
            .backgroundColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconBackgroundColor()))
            .image(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow)!!)
            .closeActionImage(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .textColor(ColorUtils.parseColor(this, "#" + MainActivity.getIconColor()))
            .targetView(activityCurlLandscapeBinding.backArrowFab)
            .listener(TutorialBubbleListener())
    }

    /**
     * Used when the album mp3 cannot be read. It plays the bundled default_music.mp3 asset through
     * the existing player, starting it unless music is stopped. With a null player nothing is
     * prepared or played.
     */
    fun playDefaultMusic() {
        musicDescriptor = assets.openFd("default_music.mp3")
        if (mediaPlayer != null) {
            mediaPlayer!!.setDataSource(
                musicDescriptor!!.fileDescriptor,
                musicDescriptor!!.startOffset,
                musicDescriptor!!.length
            )
        }
        mediaPlayer?.prepare()
        // isMusicStopped true means muted here: playback starts only while it is false.
        if (!isMusicStopped) {
            mediaPlayer?.start()
        }
        mediaPlayer?.setOnPreparedListener { mediaPlayer ->
            if (!isMusicStopped) {
                // audioVolume is a percentage: 50 sets both channels to 0.5, and 0 leaves the
                // volume unchanged.
                if (pageList[currentIndex].audioVolume != 0) {
                    mediaPlayer.setVolume(
                        pageList[currentIndex].audioVolume / 100f,
                        pageList[currentIndex].audioVolume / 100f
                    )
                }
            } else {
                mediaPlayer.setVolume(0f, 0f)
            }
        }
        mediaPlayer?.setOnCompletionListener { player ->
            player.stop()
        }
    }

    /**
     * Loads a local mp3 into the player and starts it unless music is stopped, but only while the
     * player is not already playing. An IOException switches to the bundled default music. An
     * IllegalStateException, such as one from setting a data source on a player that already has
     * one, is only logged.
     */
    fun playMusicFile(musicFilePath:String) {
        try {
            AppLogger.log("CurlActivity: ", "playFromLocale step 1")
            if (!mediaPlayer!!.isPlaying) {
                val audioFiles: FileInputStream
                val audio = File(musicFilePath)
                audioFiles = audio.inputStream()
                mediaPlayer?.setDataSource(audioFiles.fd)
                mediaPlayer?.prepare()
                if (!isMusicStopped) {
                    mediaPlayer?.start()
                }
                mediaPlayer?.setOnCompletionListener { player ->
                    player.stop()
                }

                mediaPlayer?.setOnPreparedListener { mediaPlayer: MediaPlayer ->
                    if (!isMusicStopped) {
                        if (pageList[currentIndex].audioVolume != 0) {
                            mediaPlayer.setVolume(
                                pageList[currentIndex].audioVolume / 100f,
                                pageList[currentIndex].audioVolume / 100f
                            )
                        }
                    } else {
                        mediaPlayer.setVolume(0f, 0f)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            AppLogger.log("CurlActivity: ", "playFromLocale step 5 IllegalStateException")
        } catch (e: IOException) {
            AppLogger.log("CurlActivity: ", "playFromLocale step 5 IOException")
            playDefaultMusic()
        }
    }

    /**
     * Runs one disk cache operation off the main thread, chosen by the message code in params[0];
     * a code that matches none of the four does nothing. Every execute goes through AsyncTask's
     * serial executor, so the operations run in the order they were requested.
     */
    inner class CacheAsyncTask : AsyncTask<Any, Void, Void>() {
        override fun doInBackground(vararg params: Any): Void? {
            // params[0] must be an Int, or the cast throws ClassCastException on the background
            // thread.
            val code = params[0] as Int
            when (code) {
                messageClear -> imageCache?.clearCache()
                messageInitDiskCache -> imageCache?.initDiskCache()
                messageFlush -> imageCache?.flush()
                messageClose -> imageCache?.close()
            }
            return null
        }
    }

    /**
     * Background pass over pageList that decrypts every page file on disk into the cache, then
     * reinstalls the page provider and rebuilds the slider on the main thread. A cancel stops the
     * loop after the current page. An OutOfMemoryError or NullPointerException ends the pass early
     * with a log entry.
     */
    inner class DownloadTask : AsyncTask<String, Int, String?>() {

        override fun doInBackground(vararg params: String): String? {

            try {
                AppLogger.log("CurlActivity:", "inside ImageDecodeImage: " + pageList.size)
                // num follows the loop position, so pageList[num] is the same page as item.
                var num = 0
                modelKeys.clear()
                for (item in pageList) {
                    AppLogger.log(
                        "CurlActivity:",
                        "inside ImageDecodeImage: " + pageList[num].toString()
                    )
                    val pageItem = pageList[num]

                    val pageFile =
                        if (FileStorage.getFile(
                                this@CurlActivity,
                                pageItem.prefix + pageItem.suffix
                            ).exists()) {
                        FileStorage.getFile(this@CurlActivity, pageItem.prefix + pageItem.suffix)
                    } else {
                        null
                    }

                    if (pageFile != null) {
                        val bitmaps = EncryptAndDecryptFiles.decryptBitmaps(
                            pageFile,
                            context!!, pageItem.type
                        )
                        // A double page decodes to two halves, cached under "-a" and "-b"
                        if (pageItem.type == PageType.doublePageType()) {
                            imageCache?.remove(pageItem.prefix + "-a" + pageItem.suffix)
                            imageCache?.remove(pageItem.prefix + "-b" + pageItem.suffix)
                            imageCache?.put(
                                pageItem.prefix + "-a" + pageItem.suffix,
                                bitmaps[0]
                            )
                            imageCache?.put(
                                pageItem.prefix + "-b" + pageItem.suffix,
                                bitmaps[1]
                            )
                        } else {
                            // A non-double page goes under the "-b" key only when its file name
                            // matches the second entry of existsMap; otherwise it goes
                            // under "-a". This throws IndexOutOfBoundsException when fewer than
                            // two downloads are listed, and that exception is not caught below.
                            if (existsMap.entries.toList()[1].key == pageItem.prefix + pageItem.suffix) {
                                imageCache?.remove(pageItem.prefix + "-b" + pageItem.suffix)
                                imageCache?.put(
                                    pageItem.prefix + "-b" + pageItem.suffix,
                                    bitmaps[0]
                                )
                            } else {
                                imageCache?.remove(pageItem.prefix + "-a" + pageItem.suffix)
                                imageCache?.put(
                                    pageItem.prefix + "-a" + pageItem.suffix,
                                    bitmaps[0]
                                )
                            }
                        }
                    }
                    if (isCancelled) break
                    num++
                }


                AppLogger.log("Step","4")
                AppLogger.log("Step","7")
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
         * AsyncTask calls this only for a task that was not cancelled. A pass cut short by a
         * caught error still gets here and refreshes the pages.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            AppLogger.log("CurlActivity", "ImageDecodeImage :: onPostExecute()")
            refreshPages(this@CurlActivity)
        }
    }

    /**
     * Page source for CurlView. getPageCount reports totalAlbumPaperSize. updatePage fills the
     * front (side 1) from the spread's right image and the back (side 2) from the next spread's
     * left image, mirrored, with grey where a half is empty. It also stores the spread's image
     * names in the preferences.
     */
    private inner class AlbumPageProvider : CurlView.PageProvider {

        override fun updatePage(page: CurlPage, width: Int, height: Int, index: Int) {
            setCurrentIndex(index)
            val keys = albumImagesMap.keys
            AppLogger.log("CurlActivity :", "updatePage Key Array : ${Arrays.toString(keys.toTypedArray())}")
            // Entries are reached by their position in the key set, so spread 0 is the entry for
            // order "1". index must be below the map size, since this lookup sits outside every
            // try block.
            val array = albumImagesMap[keys.toTypedArray()[index]]
            AppLogger.log("CurlActivity :", "K Value: $index  -- ${mode}")
            // Store the image names of the current spread in the preferences
            try {
                // Mode "0" stores the names of the spread after the current one. At spreads 0 and
                // 1 it uses the second entry (or the first, for a one-entry album), with entry 0's
                // right name filling the empty side. For example, with "1"=[p1-a, p1-b] and
                // "2"=["", p2-b], spread 0 stores p1-b and p2-b.
                if (mode == "0") {
                    if (index != 0 && index != 1) {
                        // At the second-to-last spread, the last entry is stored, and entry 0's
                        // left name fills its empty side.
                        if (index != totalAlbumPaperSize - 2) {
                            val list2 = albumImagesMap[keys.toTypedArray()[index+1]]
                            Prefs.putString(context!!, "image_name_first", list2!!.get(0))
                            Prefs.putString(context!!, "image_name_second", list2.get(1))
                        } else {
                            val list3 = albumImagesMap[keys.toTypedArray()[totalAlbumPaperSize-1]]
                            Prefs.putString(context!!, "image_name_first", list3!!.get(0))
                            Prefs.putString(context!!, "image_name_second", list3.get(1))

                            if (list3[0].length > 0 && list3[1].length > 0) {
                                Prefs.putString(context!!, "image_name_first", list3[0])
                                Prefs.putString(context!!, "image_name_second", list3[1])
                            } else if (list3[0].length > 0 && list3[1].length == 0) {
                                Prefs.putString(context!!, "image_name_first", list3[0])
                                Prefs.putString(context!!, "image_name_second", albumImagesMap[keys.toTypedArray()[0]]!![0])
                            } else if (list3[0].length == 0 && list3[1].length > 0) {
                                Prefs.putString(context!!, "image_name_first", list3[1])
                                Prefs.putString(context!!, "image_name_second", albumImagesMap[keys.toTypedArray()[0]]!![0])
                            } else {
                                Prefs.putString(context!!, "image_name_first", list3[0])
                                Prefs.putString(context!!, "image_name_second", list3[1])
                            }
                        }
                    } else {
                        val list1 = try {
                            albumImagesMap[keys.toTypedArray()[1]]!!
                        } catch (e : IndexOutOfBoundsException) {
                            albumImagesMap[keys.toTypedArray()[0]]!!
                        }
                        if (list1[0].length > 0 && list1[1].length > 0) {
                            Prefs.putString(context!!, "image_name_first", list1[0])
                            Prefs.putString(context!!, "image_name_second", list1[1])
                        } else if (list1[0].length > 0 && list1[1].length == 0) {
                            Prefs.putString(context!!, "image_name_first", albumImagesMap[keys.toTypedArray()[0]]!![1])
                            Prefs.putString(context!!, "image_name_second", list1[0])
                        } else if (list1[0].length == 0 && list1[1].length > 0) {
                            Prefs.putString(context!!, "image_name_first", albumImagesMap[keys.toTypedArray()[0]]!![1])
                            Prefs.putString(context!!, "image_name_second", list1[1])
                        }
                    }

                }else if (mode == "1") {
                    // Mode "1" stores the current spread's own names, and the last spread fills
                    // its empty side the same way as in mode "0".
                    if (index == 0) {
                        val list2 = albumImagesMap[keys.toTypedArray()[0]]
                        Prefs.putString(context!!, "image_name_first", list2!!.get(0))
                        Prefs.putString(context!!, "image_name_second", list2.get(1))

                    }else if (index == totalAlbumPaperSize - 1) {
                        val list3 = albumImagesMap[keys.toTypedArray()[totalAlbumPaperSize-1]]
                        Prefs.putString(context!!, "image_name_first", list3!!.get(0))
                        Prefs.putString(context!!, "image_name_second", list3.get(1))
                        if (list3[0].length > 0 && list3[1].length > 0) {
                            Prefs.putString(context!!, "image_name_first", list3[0])
                            Prefs.putString(context!!, "image_name_second", list3[1])
                        } else if (list3[0].length > 0 && list3[1].length == 0) {
                            Prefs.putString(context!!, "image_name_first", list3[0])
                            Prefs.putString(context!!, "image_name_second", albumImagesMap[keys.toTypedArray()[0]]!![0])
                        } else if (list3[0].length == 0 && list3[1].length > 0) {
                            Prefs.putString(context!!, "image_name_first", list3[1])
                            Prefs.putString(context!!, "image_name_second", albumImagesMap[keys.toTypedArray()[0]]!![0])
                        } else {
                            Prefs.putString(context!!, "image_name_first", list3[0])
                            Prefs.putString(context!!, "image_name_second", list3[1])
                        }
                    } else {
                        Prefs.putString(context!!, "image_name_first", array!!.get(0))
                        Prefs.putString(context!!, "image_name_second", array.get(1))
                    }
                }
            }catch (e : ArrayIndexOutOfBoundsException){
                Prefs.putString(context!!, "image_name_first", array!![0])
                Prefs.putString(context!!, "image_name_second", array[1])
            }


            AppLogger.log("CurlActivity :", "totalAlbumPaperSize : ${totalAlbumPaperSize} , k : $index")
            // Last spread: the front shows its own right image, grey when either half is empty,
            // and the back shows entry 0's left image, mirrored.
            if (totalAlbumPaperSize - 1 == index) {
                try {
                    if (albumImagesMap[keys.toTypedArray()[index]]!![0] == "" || albumImagesMap[keys.toTypedArray()[index]]!![1] == "") {
                        AppLogger.log("CurlActivity : ", "updatePage : if step 1 K::$index")

                        page.setColor(Color.rgb(180, 180, 180), 1)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if step 2 K::$index")

                        // array[2] is the page type string, which loadBitmap passes on to
                        // loadCachedBitmap.
                        page.setBitmap(createPlainPage(width, height, index, loadBitmap(array!![1], array[2])), 1)
                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createPlainPage(width, height, index, createBlankPage()), 1)
                }

                try {
                    val listback = albumImagesMap[keys.toTypedArray()[0]]
                    page.setBitmap(createMirroredPage(width, height, index, loadBitmap(listback!![0], listback[2])), 2)
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createMirroredPage(width, height, index, createBlankPage()), 2)
                }

            } else if (index == 0) {
                // First spread: the front is grey when its right name is empty. The back takes the
                // next entry's left image, and it is grey when either half of that entry is empty.
                try {
                    if (albumImagesMap[keys.toTypedArray()[index]]!![1] == "") {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 1")

                        page.setColor(Color.rgb(180, 180, 180), 1)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 2 K::$index : ${array!![1]}")
                        page.setBitmap(createPlainPage(width, height, index, loadBitmap(array!![1], array[2])), 1)

                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createPlainPage(width, height, index, createBlankPage()), 1)
                }

                try {
                    if (albumImagesMap[keys.toTypedArray()[index+1]]!![0] == "") {
                        page.setColor(Color.rgb(180, 180, 180), 2)
                    } else if (albumImagesMap[keys.toTypedArray()[index+1]]!![1] == "") {
                        page.setColor(Color.rgb(180, 180, 180), 2)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 3 K::$index")

                        val listback = albumImagesMap[keys.toTypedArray()[index+1]]
                        page.setBitmap(createMirroredPage(width, height, index, loadBitmap(listback!![0], listback[2])), 2)
                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createMirroredPage(width, height, index, createBlankPage()), 2)
                }
            } else if (index == 1) {
                // From spread 1 on, when the next entry has no left image, its right image is used
                // for the back instead. When both are empty, the method returns and side 2 keeps
                // whatever it held.
                try {
                    if (albumImagesMap[keys.toTypedArray()[index]]!![1] == "") {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 1")

                        page.setColor(Color.rgb(180, 180, 180), 1)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 2 K::$index : ${array!![0]}")

                        page.setBitmap(createPlainPage(width, height, index, loadBitmap(array!![1], array[2])), 1)

                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createPlainPage(width, height, index, createBlankPage()), 1)
                }

                try {
                    if (albumImagesMap[keys.toTypedArray()[index+1]]!![0] == "") {
                        val list = albumImagesMap[keys.toTypedArray()[index+1]]
                        if (list!![1] == ""){
                            return
                        }else{
                            AppLogger.log("CurlActivity : ", "updatePage : if else step 4 K::$index : ${list[1]}")
                            page.setBitmap(createMirroredPage(width, height, index, loadBitmap(list[1], list[2])), 2)
                        }
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 4 K::$index : ${albumImagesMap[keys.toTypedArray()[index+1]]!![0]}")

                        val list = albumImagesMap[keys.toTypedArray()[index+1]]
                        page.setBitmap(createMirroredPage(width, height, index, loadBitmap(list!![0], list[2])), 2)
                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createMirroredPage(width, height, index, createBlankPage()), 2)
                }

            } else {

                // Middle spreads: the front is grey when either half of the current entry is
                // empty, otherwise it shows the right image. The back follows the same rule as for
                // spread 1.
                try {
                    if (albumImagesMap[keys.toTypedArray()[index]]!![0] == "" || albumImagesMap[keys.toTypedArray()[index]]!![1] == "") {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 1")

                        page.setColor(Color.rgb(180, 180, 180), 1)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 2 K::$index : ${array!![0]}")

                        page.setBitmap(createPlainPage(width, height, index, loadBitmap(array!![1], array[2])), 1)

                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createPlainPage(width, height, index, createBlankPage()), 1)
                }

                try {
                    if (albumImagesMap[keys.toTypedArray()[index+1]]!![0] == "") {
                        val list = albumImagesMap[keys.toTypedArray()[index+1]]
                        if (list!![1] == ""){
                            return
                        }else{
                            AppLogger.log("CurlActivity : ", "updatePage : if else step 4 K::$index : ${list!![1]}")
                            page.setBitmap(createMirroredPage(width, height, index, loadBitmap(list!![1], list[2])), 2)
                        }
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 4 K::$index : ${albumImagesMap[keys.toTypedArray()[index+1]]!![0]}")

                        val list = albumImagesMap[keys.toTypedArray()[index+1]]
                        page.setBitmap(createMirroredPage(width, height, index, loadBitmap(list!![0], list[2])), 2)
                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createMirroredPage(width, height, index, createBlankPage()), 2)
                }

            }
        }

        override fun getPageCount(): Int {
            return totalAlbumPaperSize
        }

        /**
         * Draws bm stretched over a new page-sized bitmap on a brown base. With margin 0 the image
         * covers the whole page, so the base shows only through transparent pixels.
         */
        private fun createPlainPage(pageWidth: Int, height: Int, pageIndex: Int, bm: Bitmap): Bitmap {
            AppLogger.log("CurlActivity: ", "inside PageProvider loadBitmap")
            val pageBitmap = Bitmap.createBitmap(pageWidth, height, Bitmap.Config.ARGB_8888)
            pageBitmap.eraseColor(Color.WHITE)
            val canvas = Canvas(pageBitmap)

            val drawable: BitmapDrawable = BitmapDrawable(resources, bm)

            val margin = 0
            val rect : Rect = Rect(0, 0, pageWidth, height)
            val paint: Paint = Paint()
            paint.color = Color.rgb(151,124,83)
            canvas.drawRect(rect, paint)

            rect.left += margin
            rect.right -= margin
            rect.top += margin
            rect.bottom -= margin
            drawable.bounds = rect

            drawable.draw(canvas)

            return pageBitmap
        }
        private fun createMirroredPage(pageWidth: Int, height: Int, pageIndex: Int, bm: Bitmap): Bitmap {
            AppLogger.log("CurlActivity: ", "inside PageProvider loadBitmap 1")
            val pageBitmap = Bitmap.createBitmap(pageWidth, height, Bitmap.Config.ARGB_8888)
            pageBitmap.eraseColor(Color.WHITE)
            val canvas = Canvas(pageBitmap)
            // A -1 x scale flips bm left to right before it is drawn the same way as in
            // createPlainPage.
            val matrix = Matrix().apply { preScale(-1f, 1f) }
            val reflectedBitmap =  Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
            val drawable: BitmapDrawable = BitmapDrawable(resources, reflectedBitmap)

            val margin = 0
            val rect : Rect = Rect(0, 0, pageWidth, height)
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
            // A null action is treated as "0".
            val pageAction = action ?: "0"
            handlePageAction(pageAction)
        }
    }

    /**
     * Per-album state is reset before the page list is rebuilt; loadAlbumImages clears pageList
     * and albumImagesMap itself.
     */
    private fun resetState() {
        pageCount = 0
        totalAlbumPaperSize = 0
        modelKeys.clear()
        bitmapCache.clear()
        softBitmapCache.clear()
    }

    /**
     * Once the content is shown, the download layout is hidden and the bottom menu follows the
     * same rule as in onResume: shown only while the FAB menu is closed and the album is enabled.
     */
    private fun refreshViewState() {
        activityCurlLandscapeBinding.progressBarConstraint.visibility = View.GONE
        activityCurlLandscapeBinding.menuLayout.visibility =
            if (!fabMenuShown && database?.isAlbumEnabled(albumId!!) == true) View.VISIBLE else View.INVISIBLE
    }

    /** The in-memory page bitmaps are dropped; the disk cache keeps the preloaded pages. */
    private fun clearPageCache() {
        bitmapCache.clear()
        softBitmapCache.clear()
    }

    /** Not enough free space for the album: only a toast with the album size is shown. */
    private fun showLowStorageWarning() {
        AppLogger.showToast(this, getString(R.string.not_enough_space, database?.getAlbumSizeMb(albumId!!)))
    }

    /** Stores [state] as the downloaded value of item [id] in the database. */
    private fun markDownloaded(id: Int, state: String) {
        database?.updateDownloaded(state.toInt(), id.toString())
    }

    /**
     * Tasks call this from their background thread, so page [index] is shown again on the main
     * thread, which makes the curl view load it anew; the marker is logged with it.
     */
    private fun loadImageAt(index: Int, marker: String) {
        AppLogger.log("CurlActivity: ", "loadImageAt() $index :: $marker")
        runOnUiThread { curlView.setCurrentIndex(index) }
    }

    /** Set-up in onCreate that needs no curlView: the colours and the studio cover. */
    private fun prepareAlbum() {
        applyColors()
        refreshStudioCover()
    }

    /** Shows what is stored, then starts the downloads still pending. */
    private fun loadAlbum() {
        // startContent runs before checkAlbumDownloads, so the stored pages are set up before any
        // pending downloads are queued one second later.
        startContent()
        checkAlbumDownloads()
    }

    /** The page provider is installed again at the current index, and the slider is rebuilt. */
    private fun refreshPages(activity: CurlActivity) {
        // The index is read before the new provider is installed and set again afterwards, so the
        // reader stays on the same spread.
        val index = activity.curlView.getCurrentIndex()
        activity.curlView.setPageProvider(activity.AlbumPageProvider())
        activity.curlView.setCurrentIndex(index)
        activity.showRecyclerView()
    }

    /** The page action is kept as the page mode ("0" or "1") that updatePage reads. */
    private fun handlePageAction(action: String) {
        mode = action
    }

    /** Remembers the page being rendered; onPause saves it as "current_index". */
    private fun setCurrentIndex(index: Int) {
        savedIndex = index
    }
}
