package `in`.pellevia.pellevia_flutter.view.activity

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import de.TutorialItem
import de.Tooltip.Direction
import `in`.pellevia.app.superstudio.R
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import java.lang.ref.SoftReference
import java.util.HashMap
import java.util.LinkedHashMap
import app.database.DbHelper
import app.binding.ActivityCurlLandscapeBinding
import app.binding.ActivityCurlSquareBinding
import app.binding.CurlPortraitBinding
import sd.ActivityCallback
import xd.ContentCallback
import xd.CurlPresenter
import yd.PageCallback
import zd.AppLogger
import zd.NetworkMonitor
import zd.NetworkUtils
import ae.ColorUtils

class CurlActivity : AppCompatActivity(),
    ActivityCallback,
    PageCallback,
    ContentCallback {

    private lateinit var activityCurlLandscapeBinding : ActivityCurlLandscapeBinding
    private lateinit var portraitBinding : CurlPortraitBinding
    private lateinit var eventHandler: CurlPresenter
    private var albumId : String? = null
    private var database : DbHelper? = null
    private var context: Context? = null

    private var albumType : Int? = null
    private var endPage : Int? = null
    private var fourthActionId = 0
    private lateinit var firstActionId : ActivityCurlSquareBinding


    private inner class SizeChangeListener : CurlView.CurlViewListener{
        override fun onSizeChanged(width: Int, height: Int) {
            // A square view (width == height) falls into the portrait branch, so only a strictly
            // wider view gets view mode 2.
            if (width > height) {
                // Landscape
                curlView.setViewMode(2)
                // In landscape the curl alpha is zero on every channel; portrait below uses 0.1 on
                // every channel.
                curlView.setCurlAlpha(0.0f, 0.0f, 0.0f, 0.0f)
            } else {
                // Portrait
                curlView.setViewMode(1)
                curlView.setCurlAlpha(0.1f,0.1f,0.1f,0.1f)
            }
        }
    }

    companion object {
        /**
         * Companion maps are shared by every instance of this activity and live as long as the
         * process, so values survive the activity being recreated.
         */
        private val albumCheckedMap = HashMap<String, Boolean>()
        private val cachedIntValues = HashMap<String, Int>()
    }

    private fun linearGradientDrawable(): GradientDrawable {
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: studioId = " + MainActivity.studioId)
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: publicPath = " + MainActivity.publicPath)
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: screenDisplay = " + MainActivity.screenDisplay)
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: albumViewBackgroundColor = " + MainActivity.albumViewBackgroundColor)
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: iconColor = " + MainActivity.iconColor)
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: iconBackgroundColor = " + MainActivity.iconBackgroundColor)
        AppLogger.log("CurlActivity :: ", "linearGradientDrawable :: studioLogoBackgroundColor = " + MainActivity.studioLogoBackgroundColor)
        // The background setting holds two comma separated hex colors
        val colors = MainActivity.albumViewBackgroundColor.split(",")
        val drawable = GradientDrawable()
        // Reads colors[0] and colors[1] without a size check, so the setting must hold at least
        // two entries; a value with no comma throws IndexOutOfBoundsException, and each entry must
        // be a hex color without its leading '#', since one is prepended before parsing.
        drawable.setColors(intArrayOf(Color.parseColor("#" + colors[0]), Color.parseColor("#" + colors[1])))
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        drawable.setShape(GradientDrawable.RECTANGLE)
        // BOTTOM_TOP puts colors[0] at the bottom edge and colors[1] at the top.
        drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
        return drawable
    }

    private fun showDownloadErrorDialog(){
        // Both dialogs retry through startContent(); only the non-updated branch also closes the
        // activity on cancel, so after a failed update the user stays on the album already shown.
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

    private fun createMoveRightTutorial(direction: Direction): TutorialItem {
       return TutorialItem(this)
            .setTitle(getString(R.string.move_right_album_view_page_title))
            .setDescription(getString(R.string.move_right_album_view_page_description))
            .setDirection(direction)
            .setBackgroundColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconBackgroundColor))
            .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_launcher_right_arrow)!!)
            .setErrorIcon(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .setIconColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconColor))
            .attachTo(activityCurlLandscapeBinding.fab3)
            .setListener(GuideBubbleListener())
    }

    private fun createZoomTutorial(direction: Direction): TutorialItem {
        return  TutorialItem(this)
            .setTitle(getString(R.string.zoom_image_view_title))
            .setDescription(getString(R.string.zoom_image_view_description))
            .setDirection(direction)
            .setBackgroundColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconBackgroundColor))
            .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_zoom)!!)
            .setErrorIcon(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .setIconColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconColor))
            .attachTo(activityCurlLandscapeBinding.fab2)
            .setListener(PromptBubbleListener())
    }

    private fun createMoveLeftTutorial(direction: Direction): TutorialItem {
      return  TutorialItem(this)
            .setTitle(getString(R.string.move_left_album_view_page_title))
            .setDescription(getString(R.string.move_left_album_view_page_description))
            .setDirection(direction)
            .setBackgroundColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconBackgroundColor))
            .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_chevron_left_arrow)!!)
            .setErrorIcon(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .setIconColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconColor))
            .attachTo(activityCurlLandscapeBinding.fab4)
            .setListener(HintBubbleListener())
    }

    private fun createMusicTutorial(): TutorialItem {
      return  TutorialItem(this)
            .setTitle(getString(R.string.listen_music_title))
            .setDescription(getString(R.string.listen_music_description))
            .setBackgroundColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconBackgroundColor))
            .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_music_note_black_24dp)!!)
            .setErrorIcon(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .setIconColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconColor))
            .attachTo(activityCurlLandscapeBinding.fab5)
            .setListener(ShowcaseBubbleListener())
    }

    private fun createZoomTutorialWithoutDirection():TutorialItem {
       return  TutorialItem(this)
            .setTitle(getString(R.string.zoom_image_view_title))
            .setDescription(getString(R.string.zoom_image_view_description))
            .setBackgroundColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconBackgroundColor))
            .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_zoom)!!)
            .setErrorIcon(ContextCompat.getDrawable(this, R.drawable.ic_failure)!!)
            .setIconColor(ColorUtils.resolveColor(this, "#" + MainActivity.iconColor))
            .attachTo(activityCurlLandscapeBinding.fab2)
            .setListener(TipBubbleListener())
    }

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
         * bottom row, one pixel every 10 ms, and disables fab4 so a second tap cannot start an
         * overlapping gesture.
         */
        private fun simulateFab4Click() {
            activityCurlLandscapeBinding.fab4.isClickable = false
            val x = curlView.left
            val y = curlView.bottom
            val rightX = curlView.right
            val downTime = SystemClock.uptimeMillis()
            val eventTime = SystemClock.uptimeMillis()
            AppLogger.log("FAB4 current index", "$x $y $rightX")
            val coords = intArrayOf(x)

            val motionEvents = arrayOfNulls<MotionEvent>(1)
            // Every event reuses the same downTime and eventTime, so the view receives one gesture
            // whose timestamps do not advance; the last 0 is the meta state.
            motionEvents[0] = MotionEvent.obtain(
                downTime, eventTime, MotionEvent.ACTION_DOWN, coords[0].toFloat(), y.toFloat(), 0
            )

            curlView.dispatchTouchEvent(motionEvents[0])

            val handler = Handler()
            val runnable = object : Runnable {
                override fun run() {
                    // The step is applied before the event is sent, so the first move is already
                    // one pixel past the down point.
                    coords[0] += 1

                    motionEvents[0] = MotionEvent.obtain(
                        downTime, eventTime, MotionEvent.ACTION_MOVE, coords[0].toFloat(), y.toFloat(), 0
                    )
                    curlView.dispatchTouchEvent(motionEvents[0])
                    // On reaching the right edge the gesture ends with ACTION_UP at the final x
                    // and no further runnable is posted, which stops the loop.
                    if (coords[0]  >= rightX) {
                        handler.removeCallbacks(this)

                        motionEvents[0] = MotionEvent.obtain(
                            downTime, eventTime, MotionEvent.ACTION_UP, coords[0].toFloat(), y.toFloat(), 0
                        )
                        curlView.dispatchTouchEvent(motionEvents[0])

                    } else {
                        // Speed is 1 px per 10 ms, so a 1000 px wide view takes about 10 s to
                        // cross.
                        handler.postDelayed(this, 10)
                    }
                }
            }

            handler.postDelayed(runnable, 1)
        }


    /**
     * Mirror of the fab4 swipe: starts at the top-right corner and moves left one pixel every 10
     * ms until it reaches curlView.left.
     */
    private fun simulateFab3Click() {
        activityCurlLandscapeBinding.fab3.isClickable = false
        val x = curlView.right
        val y = curlView.top
        val rightX = curlView.left
        val downTime = SystemClock.uptimeMillis()
        val eventTime = SystemClock.uptimeMillis()
        val motionEvents = arrayOfNulls<MotionEvent>(1)
        motionEvents[0] = MotionEvent.obtain(
            downTime, eventTime, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0
        )
        AppLogger.log("FAB3 current index", "$x $y $rightX")
        curlView.dispatchTouchEvent(motionEvents[0])
        val coords = intArrayOf(x)
        val handler = Handler()
        val runnable = object : Runnable {
            override fun run() {
                coords[0] -= 1
                // Unlike the fab4 loop, the step that reaches the edge sends ACTION_UP straight
                // away without a last ACTION_MOVE at that x.
                if (coords[0]  <= rightX) {
                    handler.removeCallbacks(this)
                    motionEvents[0] = MotionEvent.obtain(
                        downTime, eventTime, MotionEvent.ACTION_UP, coords[0].toFloat(), y.toFloat(), 0
                    )
                    curlView.dispatchTouchEvent(motionEvents[0])

                } else {
                    motionEvents[0] = MotionEvent.obtain(
                        downTime, eventTime, MotionEvent.ACTION_MOVE, coords[0].toFloat(), y.toFloat(), 0
                    )
                    curlView.dispatchTouchEvent(motionEvents[0])
                    handler.postDelayed(this, 10)
                }
            }
        }

        handler.postDelayed(runnable, 1)
    }


    private var initialized : Boolean = false
    private var createTaskCode: Int = 0
    private val pauseTaskCode: Int
    private val resumeTaskCode: Int
    private val stopTaskCode: Int
    private var lastUrl : String? = null
    private var albumUpdated : Boolean = false
    private var firstLoad : Boolean = true
    private var bitmapCache = LinkedHashMap<String, Bitmap>()
    private var softBitmapCache = LinkedHashMap<String, SoftReference<Bitmap>>()
    private var isInitialized : Boolean = true
    /**
     * isInitialized is reused as the "slider visible" flag; onSlideToggleClick picks between these
     * two methods by reading it.
     */
    private fun slideDown(view : RecyclerView){
        view.visibility = View.INVISIBLE
        isInitialized = false
    }


    private fun slideUp(view : RecyclerView){
        AppLogger.log("slideUp","slideUp  if")
        // The flag is set and showRecyclerView2() runs before the list is made visible.
        isInitialized = true
        showRecyclerView2()
        view.visibility = View.VISIBLE
    }


    private fun showOfflineDialog(){
        val db = database!!
        // No dialog appears when the database reports no pending URLs for this album; albumId must
        // be set by then, or the !! throws.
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
                    reloadAlbum()
                }
            })
        alertDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE, "Cancel",
            { dialog: DialogInterface?, which: Int -> alertDialog.dismiss() })
        alertDialog.show()

    }

    private var albumChecked : Boolean?
    get() {
            // The key joins studio id and album id with '_', e.g. studio "7" and album "42" give
            // "7_42", so the same album id under different studios is tracked separately; a null
            // albumId becomes the text "null" in the key.
            val key = MainActivity.studioId + '_' + albumId
            return albumCheckedMap[key]
        }

    set(value) {
        // Assigning null throws, so this flag can only be stored as true or false.
        albumCheckedMap[MainActivity.studioId + '_'  + albumId] = value!!
    }

    private val colorCode : Int
        get() {
            val key = MainActivity.studioId + '_'  + albumId
            // The key built above never reaches the result; the color comes only from the global
            // background setting.
            return ColorUtils.resolveColor(this, "#" + MainActivity.backgroundColor)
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
        AppLogger.log("isUpzzz", albumActivity.isInitialized.toString())
        if (albumActivity.isInitialized) {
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
     * Registers the pre-draw listener on the curl view's ViewTreeObserver, so the work runs once
     * layout is complete and before the next frame is drawn.
     */
    private fun onLayoutReady(albumActivity: CurlActivity, view: View) {
        val viewTreeObserver = albumActivity.activityCurlLandscapeBinding.curlView.run {
            this.viewTreeObserver
        }
        viewTreeObserver.run {
            addOnPreDrawListener(LayoutReadyPreDrawListener(albumActivity))
        }
    }

    private fun onFab3Click(albumActivity: CurlActivity, view: View) {
        albumActivity.simulateFab3Click()
    }

    private fun onFab4Click(albumActivity: CurlActivity, view: View) {
        albumActivity.simulateFab4Click()
    }
}
