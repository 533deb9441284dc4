// Stand-in for the PhotoView library's zoomable ImageView (used by the pager_item layout): a plain
// ImageView, without pinch zoom.
package `in`.pellevia.pellevia_flutter.utils.photoView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image page of the zoom dialog.
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs)
