// Stand-in for the page-curl renderer's page (the front and back images of one sheet), in the
// package the album screen imports it from. CurlView asks its PageProvider to fill one per sheet.
package pages

import android.graphics.Bitmap
import android.graphics.Color

/** One sheet: each side shows its bitmap, or its colour when it has none. */
class CurlPage {

    private var frontBitmap: Bitmap? = null
    private var backBitmap: Bitmap? = null
    private var frontColor = Color.WHITE
    private var backColor = Color.WHITE

    /** Sets the image of [side] ([SIDE_FRONT] or [SIDE_BACK]). */
    fun setBitmap(bitmap: Bitmap, side: Int) {
        if (side == SIDE_BACK) backBitmap = bitmap else frontBitmap = bitmap
    }

    /** Sets the colour of [side], shown when that side has no image. */
    fun setColor(color: Int, side: Int) {
        if (side == SIDE_BACK) backColor = color else frontColor = color
    }

    fun getBitmap(side: Int): Bitmap? {
        return if (side == SIDE_BACK) backBitmap else frontBitmap
    }

    fun getColor(side: Int): Int {
        return if (side == SIDE_BACK) backColor else frontColor
    }

    companion object {
        const val SIDE_FRONT = 1
        const val SIDE_BACK = 2
    }
}
