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
import app.database.DbType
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

class CurlActivity : AppCompatActivity(), ActivityCallback, PageCallback, ContentCallback {

    lateinit var curlView: CurlView

    private var mIsFirstPageSolo = false

    private var pageList: ArrayList<PageItem> = ArrayList()
    private lateinit var activityCurlLandscapeBinding: ActivityCurlLandscapeBinding
    private lateinit var portraitBinding: CurlPortraitBinding
    private lateinit var squareBinding: ActivityCurlSquareBinding
    private var eventHandler: CurlPresenter? = null
    private lateinit var loadTask: DownloadTask
    private var database: DbHelper? = null
    private var lastLoadedPage: String = "0"
    private var eventType: Int = 0
    private var mediaPlayer: MediaPlayer? = null
    private var pageLoader: PageLoader? = null
    private var albumId: String? = null
    private var albumName: String? = null
    private var albumType: Int? = null
    private var albumImagesMap: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
    private var cacheDirectory: File? = null
    private var imageCache: DiskImageCache? = null
    private var defaultBitmap: Bitmap? = null
    private var currentIndex: Int = 0
    private var pageOffset: Int? = 0
    private var firstPage: Int? = null
    private var lastPage: Int? = null
    private var isFullScreen = false
    private var loadedBitmaps: ArrayList<Bitmap> = ArrayList()
    private var context: Context? = null
    private var bitmapLoaded: Boolean = true
    private var isReady: Boolean = true
    private var orientation: Int = 0
    private var musicDescriptor: AssetFileDescriptor? = null
    private var musicState: Int = 0
    private var endPage: Int? = null
    private var lastPosition: Int? = null
    private var mode: Int = 1
    private var viewMode: Int? = 1
    private var canTakeScreenshot: Boolean? = null
    private var canShare: Boolean? = null
    private var guideViewState: Int = 0
    private var musicTitle: String? = null
    private var musicFileName: String? = null
    lateinit var albumTitle: String
    private var albumDate: String? = null
    private var albumCode: String? = null
    private var pageCount = 0
    private var isInitialized = true
    private var isNeedToRefresh: Boolean = false
    private var modelKeys: ArrayList<String> = ArrayList()
    private var selectedPage: Int = 0
    private var isResumed: Boolean = true
    private val createTaskCode = 1
    private val pauseTaskCode = 2
    private val destroyTaskCode = 3
    private var placeholderImage: Bitmap? = null
    private var mediaType: Int = 0
    private var progressValue: Int = 0
    private var downloadCount: Int = 0
    private var bitmapCache: LinkedHashMap<String, Bitmap> = LinkedHashMap()
    private var softBitmapCache: LinkedHashMap<String, SoftReference<Bitmap>> = LinkedHashMap()

    private var isMusicStopped: Boolean = false
    private var wasMusicPlaying: Boolean = false
    private var musicPosition: Int = 0
    private lateinit var wakeLock: PowerManager.WakeLock

    companion object {
        internal var albumCheckedMap = HashMap<String, Boolean>()
        var cachedIntValues = HashMap<String, Int>()

        @JvmStatic
        private fun onMusicPrepared(activity: CurlActivity, player: MediaPlayer) {
            // Playback starts only if the music was not stopped while the player was still
            // preparing.
            if (!activity.isMusicStopped) {
                activity.mediaPlayer?.start()
            }
        }

        @JvmStatic
        private fun startDownloads(activity: CurlActivity, cursor: List<String>) {
            val online: Boolean = NetworkUtils.isOnline(activity)
            if (online) {
                activity.activityCurlLandscapeBinding.progressText.text = "0%"
                for (s1 in cursor) {
                    AppLogger.log("CurlActivity: inside do while", s1)
                    val imageDownloadTaskCallback = PageUpdateCallback(activity)
                    // Keys with no cached value fall back to 3 for the task.
                    var num: Int = cachedIntValues[s1] ?: 3
                    val task = PageLoadTask(
                        s1,
                        2,
                        num,
                        activity,
                        imageDownloadTaskCallback
                    )
                    // Each pending URL becomes its own task; if no TaskManager instance exists
                    // that URL is skipped without notice.
                    val TaskManager: TaskManager? = TaskManager.instance()
                    if (TaskManager != null) {
                        TaskManager.submit(task)
                    }
                }
            } else {
                // Offline, no download is attempted and the prompt is shown instead.
                activity.showLoginPrompt()
            }
        }
    }

    private inner class SizeChangedListener : CurlView.CurlViewListener {
        override fun onSizeChanged(width: Int, height: Int) {
            // A wider-than-tall surface shows two pages side by side with no margins; otherwise
            // one page with a 10% margin on each side.
            if (width > height) {
                curlView.setViewMode(2)
                curlView.setMargins(0.0f, 0.0f, 0.0f, 0.0f)
            } else {
                curlView.setViewMode(1)
                curlView.setMargins(0.1f, 0.1f, 0.1f, 0.1f)
            }
        }
    }

    private fun animateLandscapeButtons() {
        activityCurlLandscapeBinding.contentLayout.visibility = View.VISIBLE
        activityCurlLandscapeBinding.menuOverlay.visibility = View.GONE

        // Every item slides back to translationX 0, and the listener is set on the last one only,
        // so the end handling runs once.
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
                    // The menu items are hidden only when the activity is no longer in the
                    // foreground; the main button rotation is then forced to exactly 180 so
                    // repeated partial animations cannot leave it at an odd angle.
                    if (!isInForeground()) {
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
        // An empty list means every image is already stored, so the album opens at once; otherwise
        // the progress view replaces the content and downloads start one second later.
        val cursor: List<String> = database!!.getPendingUrls(albumId!!)
        if (cursor.isEmpty()) {
            if (orientation == 1) {
                showLandscapeViews()
            } else {
                hideProgressBar()
            }
            toggleAlbum()
        } else {
            activityCurlLandscapeBinding.progressLayout.visibility = View.VISIBLE
            activityCurlLandscapeBinding.contentLayout.visibility = View.INVISIBLE
            // Handler() with no Looper binds to the calling thread, so this must run on a thread
            // that has one, such as the main thread.
            Handler().postDelayed({ startDownloads(this, cursor) }, 1000)
        }
    }

    @SuppressLint("Range")
    private fun playMusic() {
        AppLogger.log(
            "CurlActivity: ",
            "playMusic() step 1 $musicTitle :: $musicFileName "
        )
        try {
            // The player is created once and reused, looping until stopped.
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
            // A null musicFileName passes this check and then fails at the !! below, which the
            // catch block absorbs.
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
                // A stored copy is played directly; otherwise it is fetched only when online, and
                // nothing plays in this call.
                val file = FileStorage.getFile(this, "$musicName.mp3")
                if (file.exists()) {
                    AppLogger.log(
                        "CurlActivity: ",
                        "playMusic() step 8"
                    )
                    val filePath: String = FileStorage.getFile(this, "$musicName.mp3").absolutePath
                    val file1File = File(filePath)
                    if (file1File.exists()) {
                        playMusicFile(filePath)
                    }
                } else {
                    AppLogger.log(
                        "CurlActivity: ",
                        "playMusic() step 2"
                    )
                    val cursor = NetworkUtils.isOnline(this)
                    if (cursor) {
                        Companion.MusicDownloadTask(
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


    private fun setupCurlView() {
        isFullScreen = true
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        curlView.setPageProvider(PageProvider())
        curlView.setSizeChangedObserver(SizeChangedListener())
        // Indices 1 and 2 are handled apart because the general odd rule would turn 1 into 1
        // rather than 0.
        when (currentIndex) {
            1 -> {
                curlView.setCurrentIndex(0)
            }
            2 -> {
                curlView.setCurrentIndex(1)
            }
            else -> if ((currentIndex % 2) == 0) {
                // Even values above 2 map to half their value, e.g. 6 becomes 3, so two indices
                // share one spread.
                curlView.setCurrentIndex((currentIndex / 2))
            } else if ((currentIndex % 2) != 0) {
                // For odd values above 2 this maps index n to (n-1)/2 + 1, e.g. 5 becomes 3; the
                // final else branch is never reached since every Int is either even or odd.
                curlView.setCurrentIndex(((currentIndex - 1) / 2) + 1)
            } else {
                curlView.setCurrentIndex(0)
            }
        }
        // The colour setting is a comma-separated list and only its first entry is used, prefixed
        // with "#"; an entry Color.parseColor cannot read throws IllegalArgumentException.
        if (MainActivity.Companion.getAlbumViewBackgroundColor()
                .isNotEmpty() && MainActivity.Companion.getAlbumViewBackgroundColor()
                .split(",").isNotEmpty()
        ) {
            curlView.setBackgroundColor(
                Color.parseColor(
                    "#" + MainActivity.Companion.getAlbumViewBackgroundColor().split(",")[0]
                )
            )
        }
    }

    /**
     * The event is sent as a map with "type" and "file_id", the id converted to text.
     */
    private fun sendEvent(photoid: Int, eventName: String) {
        val map: HashMap<String, String> = HashMap()
        map["type"] = eventName
        map["file_id"] = photoid.toString()
        NetworkRequest(this, map).send()
    }

    private fun reserved() {}

    private fun applyColors() {
        val constraintLayout: ConstraintLayout = findViewById(R.id.main_layout)
        constraintLayout.setBackgroundDrawable(createBackgroundDrawable())
        // Every menu button, including the back button, gets the same background tint and icon
        // colour.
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
                ColorUtils.resolve(
                    this, "#" + MainActivity.Companion.getIconBackgroundColor()
                )
            )
            fab.setColorFilter(
                ColorUtils.resolve(
                    this, "#" + MainActivity.Companion.getIconColor()
                )
            )
        }
        val progressTitle: TextView = activityCurlLandscapeBinding.progressTitle
        // The progress title, bar and percentage text share one colour.
        progressTitle.setTextColor(Color.parseColor("#" + MainActivity.Companion.getProgressBarColor()))
        activityCurlLandscapeBinding.progressBar.progressDrawable.setColorFilter(
            Color.parseColor("#" + MainActivity.Companion.getProgressBarColor()),
            PorterDuff.Mode.SRC_IN
        )
        activityCurlLandscapeBinding.progressText.setTextColor(Color.parseColor("#" + MainActivity.Companion.getProgressBarColor()))
    }

    private fun loadCachedBitmap(fileKey: String, colorType: String): Bitmap {
        // The stored file name is the key without its "-" suffix.
        val trimmedFileKey = fileKey.substring(0, fileKey.indexOf("-"))
        // The extension is taken from the first "." onward, so a key like "abc-a.jpg" yields "abc"
        // and ".jpg", giving "abc.jpg"; a key without "-" or "." throws
        // StringIndexOutOfBoundsException.
        val fileExtension = fileKey.substring(fileKey.indexOf("."), fileKey.length)
        val originalFileKey = "$trimmedFileKey$fileExtension"
        AppLogger.log(
            "CurlActivity",
            "getCacheImageBitmap() :: $fileKey :: $originalFileKey"
        )
        var cacheFile: File
        // When the stored file is absent an empty one is created, and it is then handed to
        // decryptBitmaps just the same.
        cacheFile = if (FileStorage.getFile(this, originalFileKey).exists()) {
            FileStorage.getFile(this, originalFileKey)
        } else {
            FileStorage.createFile(this, originalFileKey)
        }
        val bitmapList: List<Bitmap> =
            EncryptAndDecryptFiles.decryptBitmaps(cacheFile, this, colorType.toInt())
        // The in-memory entry for this key is set to the placeholder and the disk entry removed
        // before the fresh bitmaps are stored.
        bitmapCache[fileKey] = placeholderBitmap()
        imageCache?.remove(fileKey)
        // For the current colour type the decrypted file must hold at least two bitmaps, which are
        // cached under the "-a" and "-b" names; otherwise only the first is used, under the key as
        // given.
        if (colorType == DbType.current().toString()) {
            imageCache?.put("$trimmedFileKey-a$fileExtension", bitmapList[0])
            imageCache?.put("$trimmedFileKey-b$fileExtension", bitmapList[1])
        } else {
            imageCache?.put(fileKey, bitmapList[0])
        }
        // If the disk cache throws IllegalStateException the placeholder is returned, so this
        // method never yields null; a null imageCache still throws through the !!.
        return try {
            imageCache!!.getBitmapFromDiskCache(fileKey)
        } catch (e: IllegalStateException) {
            placeholderBitmap()
        }
    }
}
