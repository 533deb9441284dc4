package ae

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Colours given as text.
 */
object ColorUtils {
    /**
     * "#RRGGBB" (or "#AARRGGBB") to a colour Int; a malformed value throws IllegalArgumentException.
     */
    @JvmStatic
    @ColorInt
    fun parseColor(context: Context, color: String): Int {
        // context is not used; the result depends on the string alone.
        return Color.parseColor(color)
    }
}
