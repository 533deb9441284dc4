package `in`.pellevia.pellevia_flutter.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import `in`.pellevia.app.superstudio.R
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import app.database.DbHelper
import app.binding.ActivityCurlLandscapeBinding
import app.binding.CurlPortraitBinding
import app.binding.ActivityCurlSquareBinding
import ce.DiskImageCache
import nd.AppConstants
import nd.MusicState
import zd.AppLogger
import zd.Prefs
import zd.FileStorage
import xd.ContentCallback
import xd.CurlPresenter
import xd.PageLoader
import yd.PageCallback
import sd.ActivityCallback
import java.io.File
import java.lang.ref.SoftReference

class CurlActivity : AppCompatActivity(), ActivityCallback, PageCallback, ContentCallback {
    private var eventHandler: CurlPresenter? = null
    private var context: Context? = null
    private var albumName: String? = null
    private var albumId: String? = null
    private var albumType: Int? = null
    private var canTakeScreenshot: Boolean? = null
    private var pageLoader: PageLoader? = null
    private var database: DbHelper? = null
    private var imageCache: DiskImageCache? = null
    private var bitmapCache: LinkedHashMap<String, Bitmap> = LinkedHashMap()
    private lateinit var activityCurlLandscapeBinding: ActivityCurlLandscapeBinding
    private lateinit var activityCurlSquareBinding: ActivityCurlSquareBinding
    private var endPage: Int? = null
    private var currentIndex: Int = 0
    private var fabMenuShown: Boolean = false
    private var isMusicEnabled: Boolean = false
    private lateinit var orientationName: String
    private var isNeedToRefresh: Boolean? = null
    private var eventType: Int = 0
    private var softBitmapCache: LinkedHashMap<String, SoftReference<Bitmap>> = LinkedHashMap()
    private var mediaPlayer: MediaPlayer? = null
    private var musicPosition: Int =0
    private var musicState: Int =0
    private var musicFileName: String? =null
    private lateinit var activityCurlPortraitBinding: CurlPortraitBinding
    private var isInitialized: Boolean = true
    private var orientation: Int = 0
    private var mode: Int = 1
    private lateinit var storageDir: File
    private var isSoundEnabled: Boolean = true
    private var wasMusicPlaying = false
    private var isResumed = true
    private var savedIndex: Int = 0
    private var shouldResetIndex: Boolean = false
    private var loadTask: PageLoadTask? = null
    lateinit var albumSize: String

    /**
     * All three task codes are 0, so DownloadTask receives the same code on create, pause and
     * destroy and cannot tell those calls apart.
     */
    private val createTaskCode = 0
    private val destroyTaskCode = 0
    private val pauseTaskCode = 0

    /**
     * Wide views get view mode 2 with no margins; square or tall views get mode 1 with a 10%
     * margin on every side.
     */
    private inner class SizeChangeListener : CurlView.CurlViewListener {
        override fun onSizeChanged(width: Int, height: Int) {
            when {
                // Only a strictly wider view counts as landscape, so a square size such as 500x500
                // takes the single-page branch.
                width > height -> {
                    curlView.setViewMode(2)
                    curlView.setMargins(0f, 0f, 0f, 0f)
                }
                else -> {

                    curlView.setViewMode(1)
                    curlView.setMargins(.1f, .1f, .1f, .1f)

                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "InvalidWakeLockTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screenshots are blocked unless the caller passes canTakeScreenshot as true; a missing
        // extra counts as false.
        canTakeScreenshot = when (intent.hasExtra("canTakeScreenshot")) {
            true -> intent.extras!!.getBoolean("canTakeScreenshot")
            else -> false
        }

        if (canTakeScreenshot == false) {
            // FLAG_SECURE keeps the window out of screenshots and out of the recent-apps
            // thumbnail.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        this.albumName = if (intent.hasExtra("eventCode")) intent.extras!!.getString("eventCode") else ""
        this.albumId = if (intent.hasExtra("albumCode")) intent.extras!!.getString("albumCode") else ""
        this.albumType = if (intent.hasExtra("albumType")) intent.extras!!.getInt("albumType") else 1
        // endPage is read from the extra named updatedAt and is 1 when that extra is absent.
        this.endPage = if (intent.hasExtra("updatedAt")) intent.extras!!.getInt("updatedAt") else 1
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
            // Any orientation value other than "Landscape" or "Portrait", including a missing
            // extra, is treated as square.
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

        // Only one of the three bindings is inflated, and the other two lateinit properties stay
        // unset.
        if (orientation == 1) {
            activityCurlLandscapeBinding = ActivityCurlLandscapeBinding.inflate(layoutInflater)
            setContentView(activityCurlLandscapeBinding.root)
        } else if (orientation == 2) {
            activityCurlPortraitBinding = CurlPortraitBinding.inflate(layoutInflater)
            setContentView(activityCurlPortraitBinding.root)
        } else {
            activityCurlSquareBinding = ActivityCurlSquareBinding.inflate(layoutInflater)
            setContentView(activityCurlSquareBinding.root)
        }

        context = this
        this.database = DbHelper(this.context!!)
        pageLoader = PageLoader(this)
        eventHandler = CurlPresenter(this)

        val diskCache = DiskImageCache.Builder(this, ".images/ai")
        // A stored size of 0 keeps the builder's default cache size; otherwise the cache gets
        // twice the album size, so 150 becomes 300.
        if(this.database?.getAlbumSizeMb(albumId!!)!! != 0){
            diskCache.setSize(this.database?.getAlbumSizeMb(albumId!!)!! * 2)
        }
        imageCache = DiskImageCache(diskCache)


        DownloadTask().execute(createTaskCode)

        // prepareAlbum runs before curlView is looked up, so it must not touch curlView.
        prepareAlbum()
        curlView = findViewById<View>(R.id.curl_view) as CurlView
         isMusicEnabled = Prefs.getBoolean(context!!, AppConstants.getMusicPrefKey(), false)
        this.storageDir = FileStorage.getDir(this)
        // albumSize must have the form "WIDTHxHEIGHT", such as "1200x800"; an empty string or a
        // missing "x" fails on the number parse or the index.
        albumSize.split("x").toTypedArray().run {
            AppLogger.log("ratio", this.size.toString() + " " + this[0] + " ")
            applyAspectRatio(this[0].toInt(), this[1].toInt())
            AppLogger.log("ratio", this[0].toInt().toString() + "," + this[1].toInt())
        }
        // currentIndex counts from 1 while the curl view is set to index 0.
        currentIndex = 1
        curlView.setCurrentIndex(0)
        curlView.setOnClickListener { v ->  onCurlViewClick(v) }
        isInitialized = true

        AppLogger.log("imageView_slider_recyclerView :", this.database!!.allUrlsFlagged(this.albumId!!).toString())

        // The landscape binding is used here and in the lifecycle methods whatever the
        // orientation, so this line needs activityCurlLandscapeBinding to have been inflated.
        activityCurlLandscapeBinding.fab.setOnClickListener { view -> onFabClick(this, view) }

        activityCurlLandscapeBinding.fab1.setOnClickListener { view -> onFab1Click(this, view) }

        activityCurlLandscapeBinding.fab2.setOnClickListener { view -> onFab2Click(this, view) }

        activityCurlLandscapeBinding.fabLayout2.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first so that the blank page is built only once, on
                // the first measured pass.
                activityCurlLandscapeBinding.fabLayout2.viewTreeObserver.removeOnPreDrawListener(this)
                pageHeight = activityCurlLandscapeBinding.fabLayout2.measuredHeight
                // Each page takes half the layout width because two pages lie side by side; a
                // 2000x1200 layout gives 1000x1200 pages.
                pageWidth = activityCurlLandscapeBinding.fabLayout2.measuredWidth / 2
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
                // Returning true lets the current draw pass go on.
                return true
            }
        })
        activityCurlLandscapeBinding.fab4.setOnClickListener({ view -> onFab4Click(this, view) })
        activityCurlLandscapeBinding.fab5.setOnClickListener({ view -> onFab5Click(this, view) })
        activityCurlLandscapeBinding.fab6.setOnClickListener({ view -> onFab6Click(this, view) })

        // musicState 2 goes with the stop icon and 0 with the play icon; the music preference only
        // picks the starting pair.
        when {
            this.isMusicEnabled -> {
                this.activityCurlLandscapeBinding.fab3.setImageResource(R.drawable.ic_music_stop_note_black_24dp)
                musicState = 2
            }
            else -> {
                this.activityCurlLandscapeBinding.fab3.setImageResource(R.drawable.ic_music_note_black_24dp)
                musicState = 0
            }
        }
        // The player is set up after musicState is chosen, so setupMusicPlayer can read the
        // starting state.
        setupMusicPlayer()
        activityCurlLandscapeBinding.fab3.setOnClickListener({ view -> onFab3Click(this, view) })
        activityCurlLandscapeBinding.fab7.setOnClickListener({ view -> onFab7Click(this, view) })
        activityCurlLandscapeBinding.fabLayout7.setOnClickListener({ view -> onFabLayout7Click(this, view) })

        AppLogger.log("CurlActivity : ", "end of the onCreate()")
        AppLogger.log("CurlActivity", if (activityCurlLandscapeBinding.guideline.visibility == View.VISIBLE) "onCreate() :: imageView_slider_recyclerView opened"
        else "onCreate() :: imageView_slider_recyclerView closed")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loader, presenter and player are released after super.onDestroy, and none of them is
        // used after this point.
        pageLoader?.release()
        eventHandler?.release()
        mediaPlayer?.release()
        DownloadTask().execute(destroyTaskCode)
    }

    public override fun onPause() {
        isResumed = false
        // Cancelling the running page load stops it from delivering pages while the activity is
        // paused.
        loadTask?.cancel(true)
        MusicState.setPaused(true)
        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 1")
        AppLogger.log("CurlActivity: ", MusicState.isPaused().toString())
        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 2")
        // The page index is saved before the player is handled, so onResume restores it even when
        // pausing the player throws.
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
                // State 0 pauses the player and keeps its position for onResume. State 2 flips to
                // 0 without touching the player, so wasMusicPlaying keeps its earlier value.
                when (musicState) {
                    0 -> {
                        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 6")
                        activityCurlLandscapeBinding.fab3.setImageResource(R.drawable.ic_music_stop_note_black_24dp)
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
        // curlView is paused before super.onPause, matching onResume, which resumes it after
        // super.onResume.
        curlView.onPause()
        AppLogger.log("CurlActivity: ", "AlbumMusic onPause() step 10")
        super.onPause()
        DownloadTask().execute(pauseTaskCode)
    }

    public override fun onResume() {
        isResumed = true
        AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 1")
        // Prefs holds the index written by onPause: savedIndex, or 0 after a reset.
        curlView.setCurrentIndex(Prefs.getInt(context!!, "current_index"))
        AppLogger.log("CurlActivity: ", "isFABOpen: $fabMenuShown")
        if (fabMenuShown) {
            AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 2")
            activityCurlLandscapeBinding.menuLayout.visibility = View.INVISIBLE
        } else {
            AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 3")
            // When the FAB menu is closed, the bottom menu is shown only if the database marks
            // this album as enabled.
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
            // Music is resumed only if onPause paused it. State 2 seeks back to the saved position
            // and plays again, and state 0 keeps it paused.
            if (wasMusicPlaying) {
                AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 6")
                AppLogger.log("musicPlay", "true")
                when (musicState) {
                    2 -> {
                        AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 7")
                        activityCurlLandscapeBinding.fab3.setImageResource(R.drawable.ic_music_note_black_24dp)
                        mediaPlayer!!.seekTo(musicPosition)
                        mediaPlayer!!.start()
                        musicState = 0
                    }
                    0 -> {
                        AppLogger.log("CurlActivity: ", "AlbumMusic onResume() step 8")
                        activityCurlLandscapeBinding.fab3.setImageResource(R.drawable.ic_music_stop_note_black_24dp)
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

    override fun onRetainCustomNonConfigurationInstance(): Any? {
        // The current page index is kept across a configuration change and can be read back by the
        // new instance.
        return curlView.getCurrentIndex()
    }
}
