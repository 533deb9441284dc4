package `in`.pellevia.pellevia_flutter.view.activity

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.PowerManager
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import `in`.pellevia.app.superstudio.R
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import java.lang.ref.SoftReference

import je.PageItem

import xd.ContentCallback
import xd.CurlPresenter
import sd.ActivityCallback
import yd.PageCallback
import zd.AppLogger
import zd.NetworkUtils
import zd.Prefs
import zd.ShareHelper
import ae.ColorUtils
import ce.DiskImageCache
import nd.ResourceIds
import app.database.DbHelper
import app.binding.ActivityCurlLandscapeBinding

/**
 * Screen for a page-curl album that handles music, sharing, the floating menu and image loading,
 * and takes callbacks from the activity, page and content layers.
 */
class CurlActivity : AppCompatActivity(), ActivityCallback, PageCallback, ContentCallback {

    private lateinit var activityCurlLandscapeBinding: ActivityCurlLandscapeBinding
    lateinit var curlView: CurlView
    private var pendingName: String? = null
    private var mediaPlayer: MediaPlayer? = null
    private var isMusicEnabled = false
    private var musicState = 0
    private var orientation: Int = 0
    private var viewMode: Int? = 1
    private var pageCount = 0
    private var currentIndex = 0
    private var albumId: String? = null
    private var albumName: String? = null
    private var eventType: Int = 0
    private var albumType: Int? = null
    private var endPage: Int? = null
    private var fabMenuShown = false
    private var lastPosition: Int? = null
    private var eventHandler: CurlPresenter? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var pageList = ArrayList<PageItem>()
    private var bitmapCache =
        LinkedHashMap<String?, Bitmap?>()
    private var softBitmapCache =
        LinkedHashMap<String?, SoftReference<Bitmap?>?>()
    private var context: Context? = null
    private var database: DbHelper? = null
    private var imageCache: DiskImageCache? = null
    private var initialized = false
    private var startPage = "0"
    private val destroyTaskCode: Int



    /**
     * Picks the page layout from the view's current size. When the view is wider than it is tall,
     * mode 2 is used with no margins. When it is square or taller, mode 1 is used with a 10%
     * margin on every side.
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


    companion object {
        /**
         * This map sits in the companion object, so every instance of the activity shares it for
         * the life of the process.
         */
        private var albumCheckedMap = HashMap<String, Boolean>()

        /**
         * Switches musicState between 0 (playing) and 2 (paused). Any other value leaves playback
         * and the preference unchanged, but the icon tint is still applied again. The preference
         * stores true while music is paused. Any exception, such as a null context, is swallowed,
         * so a failed click does nothing.
         */
        private fun onMusicToggleClick(activity: CurlActivity, view: View) {
            try {
                AppLogger.log("setOnClickListener", activity.musicState.toString())
                if (activity.musicState == 0) {
                    activity.activityCurlLandscapeBinding.musicFab.setImageResource(R.drawable.ic_music_stop_note_black_24dp)
                    AppLogger.log("CurlActivitySetOnClickListener", "MusicStopped")
                    activity.mediaPlayer?.pause()
                    activity.musicState = 2
                    val prefKey = ResourceIds.getPrefKey()
                    Prefs.putBoolean(activity.context!!, prefKey, true)
                } else if (activity.musicState == 2) {
                    activity.activityCurlLandscapeBinding.musicFab.setImageResource(R.drawable.ic_music_note_black_24dp)
                    AppLogger.log("CurlActivitySetOnClickListener", "MusicOn")
                    activity.mediaPlayer?.start()
                    activity.musicState = 0
                    val prefKey = ResourceIds.getPrefKey()
                    Prefs.putBoolean(activity.context!!, prefKey, false)
                }
                activity.activityCurlLandscapeBinding.musicFab.backgroundTintList = ColorStateList.valueOf(
                    ColorUtils.parseColor(activity, "#" + MainActivity.iconBackgroundColor)
                )
                activity.activityCurlLandscapeBinding.musicFab.setColorFilter(
                    ColorUtils.parseColor(activity, "#" + MainActivity.iconColor)
                )
            } catch (exception: Exception) {
            }
        }

        /**
         * An orientation of 1 uses menu variant 1. Every other value, including 0, uses variant 2.
         */
        private fun onHelpClick(activity: CurlActivity, view: View) {
            AppLogger.log("ShowHelpInCur", activity.orientation.toString())
            if (activity.orientation == 1) {
                activity.buildMenuItems(1).show()
            } else {
                activity.buildMenuItems(2).show()
            }
        }

        /**
         * Event types 6 and 2 share the whole album. Any other type needs a non-null albumName and
         * a stored event name for it, and throws if either is missing.
         */
        private fun onShareClick(activity: CurlActivity, view: View) {
            if (activity.eventType == 6 || activity.eventType == 2) {
                ShareHelper.shareAlbum(activity, activity)
            }
            else {
                val eventName = activity.database?.getEventName(activity.albumName!!)
                ShareHelper.shareWithEvent(activity, activity, activity.albumName!!, eventName!!)
            }
        }

        /**
         * Playback starts on prepare only while isMusicEnabled is false.
         */
        private fun onPlayerPrepared(activity: CurlActivity, player: MediaPlayer) {
            if (!activity.isMusicEnabled) {
                activity.mediaPlayer?.start()
            }
        }

        private fun onPlayerCompletion(player: MediaPlayer) {}
    }

    /**
     * When every URL is already flagged, the album is shown from local entries. Otherwise images
     * load whether or not there is a network, and the offline branch also shows the no-connection
     * state and a toast.
     */
    private fun startContent() {
        AppLogger.log("CurlActivity: ", "onStartContent() step 1")
        // This throws if database or albumId is null, so both must be set before this runs.
        if (database?.allUrlsFlagged(albumId!!)!!) {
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
                handleNoConnection()
                AppLogger.showToast(this, getString(R.string.try_to_connect))
                AppLogger.log("CurlActivity: ", "onStartContent() step 8")
            }
            AppLogger.log("CurlActivity: ", "onStartContent() step 9")
        }
        AppLogger.log("CurlActivity: ", "onStartContent() step 10")
    }

    /**
     * Side "a" gets the left-hand placeholder and any other side gets the right-hand one.
     * Orientation 1 picks the landscape art, 2 picks the portrait art and any other value picks
     * the square art. The placeholder is stored under cacheKey and replaces any earlier entry.
     * Nothing happens while imageCache is null.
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
            val orientation: Int = orientation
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
     * The first call opens the menu and the next call closes it; fabMenuShown records which state
     * it is in. Orientation 1 uses the FAB menu, while other orientations use the animated option
     * views.
     */
    private fun toggleAlbum() {
        if (!fabMenuShown) {
            AppLogger.log("is album opened", "opened")
            fabMenuShown = true
            if (orientation == 1) showFabMenu() else animateControlsIn()
            // The guide only shows when the stored value is 1. Setting it to 2 afterwards keeps it
            // from showing again.
            if (Prefs.getInt(this, "guideView_completed_album_bottom") == 1) {
                buildSharingOptions().show()
                Prefs.putInt(this, "guideView_completed_album_bottom", 2)
            }
            activityCurlLandscapeBinding.menuFab.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_close_menu_24dp))
            return
        }
        AppLogger.log("is album opened", "closed")
        hideSlider(activityCurlLandscapeBinding.imageviewSliderRecyclerView)
        fabMenuShown = false
        if (orientation == 1) hideFabMenu() else animateViewsIn()
        activityCurlLandscapeBinding.menuFab.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_menu))
    }

    /**
     * Sets the container ratio to match the screen's orientation. For width 4 and height 3, a
     * landscape display gets "4:3" and a portrait display gets "3:4". A square display counts as
     * portrait.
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
        (activityCurlLandscapeBinding.curlContainer.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = sb.toString()
    }

    /**
     * With no curl entries for the album, the screen closes and a toast explains why.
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
     * While URLs are still pending and the device is online, a wake lock is held so the screen
     * stays awake for the download. The slider stays hidden until nothing is pending.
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
                wakeLock = (getSystemService("power") as PowerManager).newWakeLock(
                    6, "MyTag"
                )
                if (wakeLock != null) {
                    wakeLock!!.acquire()
                }
            }
            hideSlider(activityCurlLandscapeBinding.imageviewSliderRecyclerView)
        } else {
            showSlider(activityCurlLandscapeBinding.imageviewSliderRecyclerView)
        }
        AppLogger.log(
            "CurlActivity: ", "checkImages inside if else  --" + database?.getAlbumSizeMb(albumId!!)
        )
        loadAlbumImages()
        // The model list is built only when free space covers the album size reported by the
        // database. Otherwise only a warning is shown. setupPages runs in both cases.
        if (AppLogger.hasEnoughSpace(this, database?.getAlbumSizeMb(albumId!!)!!)) {
            getModelList2()
        } else {
            showLowStorageWarning()
        }
        setupPages()
        AppLogger.log("Step", "3ii")
        AppLogger.log("Step", "8")
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Slides every option back to its resting offset and rotates the FAB by -180 degrees. Only the
     * listener on horizontalOption2 reacts when the animation ends, so it stands in for the whole
     * group.
     */
    private fun animateViewsIn() {
        activityCurlLandscapeBinding.contentLayout.setVisibility(View.VISIBLE)
        activityCurlLandscapeBinding.albumLayout.setVisibility(View.GONE)
        hideSlider(activityCurlLandscapeBinding.imageviewSliderRecyclerView)
        activityCurlLandscapeBinding.menuFab.animate().rotationBy(-180.0f)
        activityCurlLandscapeBinding.menuPanel.animate().translationX(0.0f)
        activityCurlLandscapeBinding.verticalOption1.animate().translationY(0.0f)
        activityCurlLandscapeBinding.verticalOption2.animate().translationY(0.0f)
        activityCurlLandscapeBinding.verticalOption3.animate().translationY(0.0f)
        activityCurlLandscapeBinding.verticalOption4.animate().translationY(0.0f)
        activityCurlLandscapeBinding.horizontalOption1.animate().translationX(0.0f)
        activityCurlLandscapeBinding.horizontalOption3.animate().translationX(0.0f)
        activityCurlLandscapeBinding.horizontalOption2.animate().translationX(0.0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The menu may have been reopened while the animation ran, so the options are
                // hidden only if it is still closed.
                if (!isMenuOpen()) {
                    activityCurlLandscapeBinding.verticalOption1.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.verticalOption2.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.verticalOption3.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.verticalOption4.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.horizontalOption1.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.horizontalOption3.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.horizontalOption2.setVisibility(View.GONE)
                    activityCurlLandscapeBinding.menuPanel.setVisibility(View.GONE)
                }
                // If the animation was interrupted, rotationBy can stop short. This snaps the FAB
                // to exactly -180 degrees.
                if (activityCurlLandscapeBinding.menuFab.rotation != -180.0f) {
                    activityCurlLandscapeBinding.menuFab.setRotation(-180.0f)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
}
