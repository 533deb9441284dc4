/*
 * Waits for the curl view's first pre-draw, then removes itself and reads the view's measured
 * size. It opens an ImageDialogFragment tagged "image", passing width, height and typeOfScreen 1
 * as arguments.
 */
package `in`.pellevia.pellevia_flutter.view.activity

import android.os.Bundle
import android.view.ViewTreeObserver
import ke.ImageDialogFragment
import zd.AppLogger

class LayoutReadyPreDrawListener(private val activity: CurlActivity) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val view = activity.activityCurlLandscapeBinding.curlView
        // Removing the listener first keeps the dialog from opening again on later frames.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        val height = view.measuredHeight
        val width = view.measuredWidth

        AppLogger.log("ViewEventAlbumsAdapter :", "inside bind onGlobalLayout $width : $height")
        val imageDialogFragment = ImageDialogFragment()
        val bundle = Bundle()
        bundle.putInt("width", width)
        bundle.putInt("height", height)
        bundle.putInt("typeOfScreen", 1)
        imageDialogFragment.arguments = bundle
        imageDialogFragment.show(activity.supportFragmentManager, "image")
        // Returning true lets the current draw proceed.
        return true
    }
}
