package `in`.pellevia.pellevia_flutter.view.activity

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ThumbnailAdapter
import colors.ColorUtils
import app.database.DbHelper
import app.binding.ActivityCurlLandscapeBinding
import databinding.ActivityCurlPortraitBinding
import `in`.pellevia.app.superstudio.R
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import java.lang.ref.SoftReference
import listener.ActivityCallback
import logging.AppLogger
import model.PageItem
import pager.PageCallback
import presenter.ContentCallback
import presenter.CurlPresenter
import tutorial.TutorialBubble
import tutorial.TutorialBubble.Direction
import `in`.pellevia.pellevia_flutter.view.activity.TutorialBubbleListener
import tutorial.TutorialItem
import tutorial.TutorialSequence

class CurlActivity : AppCompatActivity() , ActivityCallback, PageCallback, ContentCallback {

    companion object {
        /**
         * Kept in the companion, so values outlive a single activity instance and are shared by
         * every CurlActivity.
         */
        private var cachedIntValues = HashMap<String, Int?>()
    }

    private lateinit var activityCurlLandscapeBinding: ActivityCurlLandscapeBinding
    private lateinit var activityCurlPortraitBinding: ActivityCurlPortraitBinding
    lateinit var curlView: CurlView
    private var context: Context? = null
    private var eventHandler: CurlPresenter? = null
    /**
     * Starts in single-page mode. The CurlView mode itself is set by SizeChangeListener, not by
     * this field.
     */
    private var viewMode: Int? = 1
    private var orientation = 0
    private var fabMenuShown = false
    private var albumType: Int? = null
    private var albumId: String? = null
    private var albumTitle: String? = null
    private var lastPosition: Int? = null
    private var currentIndex = 0
    private var pageCount = 0
    private var pageList = ArrayList<PageItem>()
    private var albumImagesMap: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
    private var database: DbHelper? = null
    /**
     * Hard references keep the bitmaps alive; softBitmapCache lets the collector reclaim them
     * under memory pressure. Being linked maps, both iterate in insertion order.
     */
    private var bitmapCache: LinkedHashMap<String, Bitmap?> = LinkedHashMap()
    private var softBitmapCache: LinkedHashMap<String, SoftReference<Bitmap>> =
        LinkedHashMap<String, SoftReference<Bitmap>>()

    private fun animateControlsIn() {
        activityCurlLandscapeBinding.fabMenuOverlay.visibility = View.GONE
        activityCurlLandscapeBinding.fabMenuHint.visibility = View.GONE
        activityCurlLandscapeBinding.fabImage.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabZoom.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabRight.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabLeft.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabMusic.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabHelp.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabShare.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabBack.visibility = View.VISIBLE

        // Uses rotationBy, not rotationTo, so the end angle depends on the starting angle. A
        // second call before a reset takes 180 to 360, which the end listener then snaps back to
        // 180.
        activityCurlLandscapeBinding.fabMenu.animate().rotationBy(180f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The listener runs after a rotateBy of 180 degrees. If the animation started
                    // from a non-zero angle, it lands away from 180, so this pins the menu button
                    // to exactly 180 when the run ends.
                    if (activityCurlLandscapeBinding.fabMenu.rotation != 180f) {
                        activityCurlLandscapeBinding.fabMenu.rotation = 180f
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

            })

        // Portrait fans the buttons out along portrait_* offsets and animates the portrait
        // binding; any other orientation value takes the square_* offsets on the landscape
        // binding. The visibility changes above always touch the landscape binding, whatever the
        // orientation.
        if (orientation == 2) {
            activityCurlPortraitBinding.fabImage.animate()
                .translationY(resources.getDimension(R.dimen.portrait_image_icon_y_axis))
            activityCurlPortraitBinding.fabZoom.animate()
                .translationY(resources.getDimension(R.dimen.portrait_zoom_icon_y_axis))
            activityCurlPortraitBinding.fabRight.animate()
                .translationY(resources.getDimension(R.dimen.portrait_right_icon_y_axis))
            activityCurlPortraitBinding.fabLeft.animate()
                .translationY(resources.getDimension(R.dimen.portrait_left_icon_y_axis))
            activityCurlPortraitBinding.fabMusic.animate()
                .translationX(resources.getDimension(R.dimen.portrait_music_icon_x_axis))
            activityCurlPortraitBinding.fabShare.animate()
                .translationX(resources.getDimension(R.dimen.portrait_share_icon_x_axis))
            activityCurlPortraitBinding.fabShare.animate()
            activityCurlPortraitBinding.fabHelp.animate()
                .translationX(resources.getDimension(R.dimen.portrait_help_icon_x_axis))
            activityCurlPortraitBinding.fabShare.animate()
            activityCurlPortraitBinding.fabBack.animate()
                .translationX(resources.getDimension(R.dimen.portrait_back_arrow_icon_x_axis))
        } else {
            activityCurlLandscapeBinding.fabImage.animate()
                .translationY(resources.getDimension(R.dimen.square_image_icon_y_axis))
            activityCurlLandscapeBinding.fabZoom.animate()
                .translationY(resources.getDimension(R.dimen.square_zoom_icon_y_axis))
            activityCurlLandscapeBinding.fabRight.animate()
                .translationY(resources.getDimension(R.dimen.square_right_icon_y_axis))
            activityCurlLandscapeBinding.fabLeft.animate()
                .translationY(resources.getDimension(R.dimen.square_left_icon_y_axis))
            activityCurlLandscapeBinding.fabMusic.animate()
                .translationX(resources.getDimension(R.dimen.square_music_icon_x_axis))
            activityCurlLandscapeBinding.fabShare.animate()
                .translationX(resources.getDimension(R.dimen.square_share_icon_x_axis))
            activityCurlLandscapeBinding.fabHelp.animate()
                .translationX(resources.getDimension(R.dimen.square_help_icon_x_axis))
            activityCurlLandscapeBinding.fabBack.animate()
                .translationX(resources.getDimension(R.dimen.square_back_arrow_icon_x_axis))
        }
    }

    /**
     * Holds only the zoom and help bubbles, pointing right, for layouts where the other controls
     * are hidden.
     */
    private fun createRightMenu(): TutorialSequence {
        val builder = TutorialSequence()
        val direction = Direction.RIGHT
        val items = listOf(
            createZoomItem(direction),
            createHelpItem(direction)
        )
        return builder.addItems(items)
    }

    private fun showFabMenu() {
        AppLogger.log( "showFABMenuIfLandscape", "showFAb")
        activityCurlLandscapeBinding.fabMenuOverlay.visibility = View.GONE
        activityCurlLandscapeBinding.fabMenuHint.visibility = View.GONE
        // Marks the menu as open before any animation starts, so callers that read fabMenuShown
        // see the open state while the buttons are still moving.
        fabMenuShown = true

        activityCurlLandscapeBinding.fabImage.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabZoom.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabMusic.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabHelp.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabShare.visibility = View.VISIBLE
        activityCurlLandscapeBinding.fabBack.visibility = View.VISIBLE

        activityCurlLandscapeBinding.fabMenu.animate().rotationBy(180f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Same snap as in animateControlsIn: a rotateBy started at a non-zero angle
                    // would land away from 180, so the button ends at exactly 180.
                    if (activityCurlLandscapeBinding.fabMenu.rotation != 180f) {
                        activityCurlLandscapeBinding.fabMenu.rotation = 180f
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })

            // The buttons fan out along X only, in 50-unit steps of the standard_* dimensions:
            // back at 60, then image, zoom, music, share and help at 120 through 320. Reordering
            // these values changes which button sits nearest the menu.
            activityCurlLandscapeBinding.fabBack.animate()
                .translationX(resources.getDimension(R.dimen.standard_60))
            activityCurlLandscapeBinding.fabImage.animate()
                .translationX(resources.getDimension(R.dimen.standard_120))
            activityCurlLandscapeBinding.fabZoom.animate()
                .translationX(resources.getDimension(R.dimen.standard_170))
            activityCurlLandscapeBinding.fabMusic.animate()
                .translationX(resources.getDimension(R.dimen.standard_220))
            activityCurlLandscapeBinding.fabShare.animate()
                .translationX(resources.getDimension(R.dimen.standard_270))
            activityCurlLandscapeBinding.fabHelp.animate()
                .translationX(resources.getDimension(R.dimen.standard_320))


    }

    /**
     * Orientation 1 targets the right-side controls and adds the slider, share and menu bubbles.
     * Any other value uses left-pointing bubbles led by the slider and navigation items. The
     * sequence plays items in list order.
     */
    private fun buildMenuItems(currentOrientation: Int): TutorialSequence {
        AppLogger.log("Success","Ok1")
        return if (currentOrientation == 1) {
            val builder = TutorialSequence()
            val direction = Direction.RIGHT
            val items = listOf(
                createZoomItem(direction),
                createHelpItem(direction),
                createBackPressDialog(),
                createDefaultSliderItem(),
                createShareItem(),
                createMenuItem(),
                buildShareDialog()
            )
            builder.addItems(items)
        } else {
            val builder = TutorialSequence()
            val direction = Direction.LEFT
            val items = listOf(
                createViewSliderItem(direction),
                createNavigationItem(direction),
                createZoomItem(direction),
                createHelpItem(direction),
                createBackPressDialog(),
                createMenuItem(),
                buildShareDialog()
            )
            builder.addItems(items)
        }
    }

    /**
     * Bubble for the thumbnail slider, anchored to fab1 with an arrow in the given direction.
     * Colours come from MainActivity's hex strings with "#" prepended, so those fields must hold a
     * bare hex value. The !! throws if the drawable cannot be resolved.
     */
    private fun createViewSliderItem(
        direction: Direction
    ): TutorialItem {
        return TutorialItem(this)
            .title(getString(R.string.show_image_view_slider_title))
            .description(getString(R.string.show_image_view_slider_description))
            .arrowPosition(direction)
            .backgroundColor(ColorUtils.parseColor(this, "#"+MainActivity.iconBackgroundColor))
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
            .textColor(ColorUtils.parseColor(this, "#"+MainActivity.iconColor))
            .targetView(activityCurlLandscapeBinding.fab1)
            .listener(object : TutorialBubbleListener {
                // Listener callbacks are empty, so taps only trigger the tutorial library's own
                // handling.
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
     * Same bubble as createViewSliderItem but without arrowPosition, so the tutorial library's
     * default arrow placement applies. Used in the orientation-1 sequence.
     */
    private fun createDefaultSliderItem(
    ): TutorialItem {
        return TutorialItem(this)
            .title(getString(R.string.show_image_view_slider_title))
            .description(getString(R.string.show_image_view_slider_description))
            .backgroundColor(ColorUtils.parseColor(this, "#"+MainActivity.iconBackgroundColor))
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
            .textColor(ColorUtils.parseColor(this, "#"+MainActivity.iconColor))
            .targetView(activityCurlLandscapeBinding.fab1)
            .listener(object : TutorialBubbleListener {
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
     * Builds a fresh adapter over albumImagesMap on each call. Orientation 1 lists thumbnails
     * horizontally; any other value lists them vertically. The activity is set as the callback
     * before the adapter is attached, so no item events are lost.
     */
    private fun showRecyclerView2() {
        AppLogger.log("CurlActivity", "ImageDecodeImage :: onPostExecute() showRecyclerView()")
        val thumbnailAdapter = ThumbnailAdapter(this, albumImagesMap)
        if (this.orientation == 1) {
            activityCurlLandscapeBinding.thumbnailRecyclerView.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            AppLogger.log("CurlActivity", "fu if  curl :: () ()")
        } else {
            activityCurlLandscapeBinding.thumbnailRecyclerView.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            AppLogger.log("CurlActivity", "fu else  curl :: () ()")
        }
        thumbnailAdapter.setCallback(this)
        activityCurlLandscapeBinding.thumbnailRecyclerView.adapter = thumbnailAdapter
    }

    /**
     * Reacts to CurlView size changes, so a rotation or resize reconfigures the page layout
     * without extra calls.
     */
    private inner class SizeChangeListener : CurlView.CurlViewListener {
        // Wider than tall: two pages without margins; otherwise one page with margins.
        override fun onSizeChanged(width: Int, height: Int) {

            if (width > height) {
                // Example: a 1920x1080 view gives mode 2, two pages side by side with zero
                // margins. A square view, where width equals height, falls to the single-page
                // branch.
                this@CurlActivity.curlView.setViewMode(2)
                this@CurlActivity.curlView.setMargins(0f, 0f, 0f, 0f)
            } else {
                this@CurlActivity.curlView.setViewMode(1)
                // Margins are fractions of the view, so 0.1 on each side leaves about 80% of the
                // width and height for the page.
                this@CurlActivity.curlView.setMargins(0.1f, 0.1f, 0.1f, 0.1f)
            }
        }
    }
}
