package `in`.pellevia.pellevia_flutter.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.database.CursorIndexOutOfBoundsException
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.binding.ActivityCurlLandscapeBinding
import app.database.DbHelper
import database.PageType
import color.ColorUtils
import cache.DiskImageCache
import de.h_2
import de.j_2
import de.l_2
import db.e_2
import `in`.pellevia.app.superstudio.R
import `in`.pellevia.pellevia_flutter.utils.EncryptAndDecryptFiles
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import model.PageItem
import java.io.File
import java.lang.ref.SoftReference
import listener.ActivityCallback
import order.OrderList
import content.ContentCallback
import paging.PageCallback
import helper.AppLogger
import helper.FileStorage
import helper.Prefs

class CurlActivity : AppCompatActivity(), ActivityCallback, PageCallback, ContentCallback {

    //----------------------------------------------------------------------------
    // STATE VARIABLES
    //----------------------------------------------------------------------------

    private var initialized = false

    private var musicFileName: String? = null

    private var guideViewState = 0

    /** Current orientation of the device (portrait or landscape) */
    private var orientation = 0

    /** Total number of album papers reported by the database */
    private var totalAlbumPaperSize = 0

    private var currentIndex = 0

    /** Album identifier */
    private var albumId: String? = null

    private var selectedPage: Int? = null

    /**
     * Cache for page bitmaps.
     */
    private var imageCache: DiskImageCache? = null

    private var database: DbHelper? = null

    private var loadTask: DownloadTask? = null

    private var context: Context? = null

    /** Binding for the landscape layout. */
    private lateinit var activityCurlLandscapeBinding: ActivityCurlLandscapeBinding

    /** Number of pages in the page list */
    private var pageCount = 0

    private var isSoundEnabled = true

    companion object {
        private var albumCheckedMap = HashMap<String, Boolean>()

        private var cachedIntValues = HashMap<String, Int>()
    }

    /** List of page models representing the images and metadata. */
    private var pageList: ArrayList<PageItem> = ArrayList()

    /**
     * Soft bitmap cache for the page bitmaps.
     */
    private var softBitmapCache = LinkedHashMap<String, SoftReference<Bitmap>>()

    private var modelKeys = ArrayList<String>()

    /** Map of album pages to their image details */
    private var albumImagesMap = LinkedHashMap<String, ArrayList<String>>()

    /**
     * Custom size change listener for the curl view (portrait/landscape mode)
     */
    private inner class SizeChangeListener : CurlView.CurlViewListener {
        // Wider-than-tall means landscape, which uses view mode 2 with zero ambient light;
        // otherwise portrait uses mode 1 with 0.1 ambient.
        override fun onSizeChanged(width: Int, height: Int) {
            if (width > height) {
                getCurlView().setViewMode(2)
                getCurlView().setAmbient(0.0f, 0.0f, 0.0f, 0.0f)
            } else {
                getCurlView().setViewMode(1)
                getCurlView().setAmbient(0.1f, 0.1f, 0.1f, 0.1f)
            }
        }
    }

    @SuppressLint("Range")
    private fun loadAlbumImages() {
        resetState()

        // Returns without touching pageList or albumImagesMap when there is no DbHelper, so both
        // keep their previous contents; albumId must be non-null here or this line throws.
        val cursor = database?.loadAlbumOrders(albumId!!) ?: return // Fetch the album images

        pageList.clear()
        albumImagesMap.clear()
        val albumPapers: ArrayList<OrderList> = ArrayList()

        try {
            if (cursor.isNotEmpty()) {
                var i = 0
                for (order in cursor) {
                    val pageType = order.type
                    val prefix = order.files?.firstOrNull()?.info?.prefix
                    val suffix = order.files?.firstOrNull()?.info?.suffix
                    // Every order must carry a type and a first file with a prefix and suffix; any
                    // missing one throws a NullPointerException, which the
                    // CursorIndexOutOfBoundsException handler below does not catch.
                    pageList.add(PageItem(pageType!!, prefix!!, suffix!!))
                    // i is incremented before use, so albumImagesMap keys are 1-based strings: the
                    // first order is "1", the second "2".
                    i++
                    if (pageType == PageType.typeA()) {
                        val images = ArrayList<String>()
                        images.add("$prefix-a$suffix")
                        images.add("$prefix-b$suffix")
                        setPlaceholderImage("a", "$prefix-a$suffix")
                        setPlaceholderImage("b", "$prefix-b$suffix")
                        images.add(pageType.toString())
                        albumImagesMap[i.toString()] = images
                    } else {
                        val images = ArrayList<String>()
                        // Other types depend on position: the first order gets both halves, the
                        // second only the b half with an empty a slot, and every later order only
                        // the a half with an empty b slot.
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
                        // The type string is always the third element, so consumers can read index
                        // 2 whatever halves are present.
                        images.add(pageType.toString())
                        albumImagesMap[i.toString()] = images
                    }
                    AppLogger.log("CurlActivity: ","albumImagesMap8 : "+e_2().t(albumImagesMap))
                }
            }
        }catch (e: CursorIndexOutOfBoundsException) {
        }

        AppLogger.log("CurlActivity: ", "albumImagesMap : "+e_2().t(albumImagesMap))

        // pageCount counts the rows actually parsed, while totalAlbumPaperSize is queried
        // separately and may differ from it.
        pageCount = pageList.size
        // Unlike the earlier safe call, this throws if database is null or albumId is null.
        totalAlbumPaperSize = database!!.countAlbumOrders(albumId!!)
        AppLogger.log("totalAlbumPaperSizecurl:", "" + totalAlbumPaperSize.toString())
    }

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
        guideViewState = Prefs.store.readInt(this, "guideView_completed_album_bottom")
        // A stored 0 means the bottom tutorial has not run yet. The flag is written as 1 even in
        // landscape, where nothing is shown, so that tutorial is never offered later in portrait.
        if (guideViewState == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                val tutorialSequence = createRightMenu()
                tutorialSequence.c()
            }
            Prefs.store.writeInt(this, "guideView_completed_album_bottom", 1)
        }
    }

    private fun refreshSliderView(callback: CurlActivity) {
        // Operates on the passed activity rather than this, so it can be called with another
        // instance's binding.
        callback.setupSliderRecycler(callback.activityCurlLandscapeBinding.imageviewSliderRecyclerView)
    }

    private fun refreshCurlView(callback: CurlActivity) {
        callback.toggleAlbum()
    }

    /**
     * Loads the first page bitmaps into the image cache and starts the load task.
     */
    private fun getModelList2() {
        try {
            // When isSoundEnabled is false nothing is preloaded and no load task is started.
            if (isSoundEnabled) {
                modelKeys.clear()
                AppLogger.log("CurlActivity:", "inside getModelList: [" + pageList.size + "]")
                var index = 1
                for (i in pageList.indices) {
                    AppLogger.log("CurlActivity:", "inside getModelList: " + pageList[i] + " [" + index++ + "]" )
                    val pageItem: PageItem// a single page item
                    var localImageFile: File? = null

                    pageItem = pageList[i]
                    // With two pages or fewer, every page is decrypted. A typeA file gives two
                    // bitmaps for the a and b keys; any other type gives one bitmap, stored under
                    // b only.
                    if (pageList.size <= 2) {
                        // FileStorage.fileFor is called twice; localImageFile stays null when the
                        // file is missing, and that page is skipped.
                        if (FileStorage.fileFor(this, pageItem.prefix + pageItem.suffix).exists()) {
                            localImageFile = FileStorage.fileFor(this, pageItem.prefix + pageItem.suffix)
                        }
                        if (localImageFile != null) {
                            val bitmap = EncryptAndDecryptFiles.decryptBitmaps(localImageFile, context!!, pageItem.type)
                            if (pageItem.type == PageType.typeA()) {
                                // Each key is evicted before put so the cache holds the freshly
                                // decrypted bitmap rather than a stale entry.
                                imageCache?.evict("${pageItem.prefix}-a${pageItem.suffix}")
                                imageCache?.evict("${pageItem.prefix}-b${pageItem.suffix}")

                                imageCache?.put("${pageItem.prefix}-a${pageItem.suffix}", bitmap[0])
                                imageCache?.put("${pageItem.prefix}-b${pageItem.suffix}", bitmap[1])
                            } else {
                                imageCache?.evict("${pageItem.prefix}-b${pageItem.suffix}")
                                imageCache?.put("${pageItem.prefix}-b${pageItem.suffix}", bitmap[0])
                            }
                        }
                    } else {
                        // With more than two pages, only the first page and a typeB second page
                        // are preloaded here; the rest are left to the load task.
                        if (i == 0) {
                            if (FileStorage.fileFor(this, pageItem.prefix + pageItem.suffix).exists()) {
                                localImageFile = FileStorage.fileFor(this, pageItem.prefix + pageItem.suffix)
                            }
                            if (localImageFile != null) {
                                val bitmap = EncryptAndDecryptFiles.decryptBitmaps(localImageFile, context!!, pageItem.type)
                                AppLogger.log("CurlActivity", "getModelList() :: STEP 1 IF")
                                if (pageItem.type == PageType.typeA()) {
                                    imageCache?.evict("${pageItem.prefix}-a${pageItem.suffix}")
                                    imageCache?.evict("${pageItem.prefix}-b${pageItem.suffix}")
                                    imageCache?.put("${pageItem.prefix}-a${pageItem.suffix}", bitmap[0])
                                    imageCache?.put("${pageItem.prefix}-b${pageItem.suffix}", bitmap[1])
                                } else {
                                    // For a non-typeA first page the single decrypted bitmap is
                                    // stored under both the a and b keys.
                                    imageCache?.evict("${pageItem.prefix}-a${pageItem.suffix}")
                                    imageCache?.evict("${pageItem.prefix}-b${pageItem.suffix}")
                                    imageCache?.put("${pageItem.prefix}-a${pageItem.suffix}", bitmap[0])
                                    imageCache?.put("${pageItem.prefix}-b${pageItem.suffix}", bitmap[0])
                                }
                                AppLogger.log("CurlActivity", "getModelList() :: STEP 2 IF")
                            } else {
                                AppLogger.log("CurlActivity", "getModelList() :: STEP 3 IF ELSE")
                            }
                        }

                        if (i == 1) {
                            // A second page is preloaded only when it is typeB, and only into its
                            // b key.
                            if (pageItem.type == PageType.typeB()) {
                                if (FileStorage.fileFor(this, pageItem.prefix + pageItem.suffix).exists()) {
                                    localImageFile = FileStorage.fileFor(this, pageItem.prefix + pageItem.suffix)
                                }
                                if (localImageFile != null) {
                                    val bitmap = EncryptAndDecryptFiles.decryptBitmaps(localImageFile, context!!, pageItem.type)
                                    AppLogger.log("CurlActivity", "getModelList() :: STEP 1 IF")
                                    imageCache?.evict("${pageItem.prefix}-b${pageItem.suffix}")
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
                // The page cache is cleared only after preloading, then a new DownloadTask
                // replaces any previous one held in loadTask.
                clearPageCache()
                loadTask = DownloadTask()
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
            // A NullPointerException restarts the whole method with no retry limit, so a page that
            // always throws keeps recursing.
            getModelList2()
        }
    }

    /**
     * Builds the tutorial item for the share button.
     */
    private fun buildShareDialog(): j_2 {
        return j_2(this)
            .I(getString(R.string.share_event_title))
            .f(getString(R.string.share_event_description))
            .c(ColorUtils.parseColor(this, "#" + MainActivity.iconBackgroundColor))
            .z(ContextCompat.getDrawable(this, R.drawable.ic_share_black_24dp)!!)
            .e(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .H(ColorUtils.parseColor(this, "#" + MainActivity.iconColor))
            .G(activityCurlLandscapeBinding.fab7)
            .C(OverlayBubbleListener())
    }

    /**
     * Builds the tutorial sequence for the current orientation.
     */
    private fun buildSharingOptions(): l_2 {
        AppLogger.log("Success", "Ok1")
        val tutorialSequence: l_2
        // Both branches create a new l_2; only the item list depends on orientation. Portrait has
        // five items, landscape seven with left-anchored items first.
        val arrayList = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            tutorialSequence = l_2()
            listOf(
                createBackPressDialog(),
                createDefaultSliderItem(),
                createFlipItem(),
                createStudioItem(),
                buildShareDialog()
            )
        } else {
            tutorialSequence = l_2()
            listOf(
                createViewSliderItem(h_2.a_2.LEFT),
                createEditItem(h_2.a_2.LEFT),
                createPrintItem(h_2.a_2.LEFT),
                createDeleteItem(h_2.a_2.LEFT),
                createBackPressDialog(),
                createStudioItem(),
                buildShareDialog()
            )
        }
        // The sequence order follows the list order, so reordering the list changes the tutorial
        // order.
        return tutorialSequence.b(arrayList)
    }
}
