// Stand-in for the tutorial bubble library (a bubble show-case library the registries don't
// serve): the builder of one bubble.
package tutorial

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Describes one bubble of a TutorialSequence; every step returns the builder.
 */
class TutorialItem(internal val activity: Activity) {
    internal var titleText: String? = null
    internal var descriptionText: String? = null
    internal var direction: TutorialBubble.Direction? = null
    internal var bubbleColor: Int? = null
    internal var imageDrawable: Drawable? = null
    internal var closeDrawable: Drawable? = null
    internal var textColorValue: Int? = null
    internal var target: View? = null
    internal var bubbleListener: TutorialBubbleListener? = null

    fun title(title: String): TutorialItem = apply { titleText = title }

    fun description(description: String): TutorialItem = apply { descriptionText = description }

    /** The side of the bubble that faces the target; without it the bubble goes below or above. */
    fun arrowPosition(direction: TutorialBubble.Direction): TutorialItem = apply { this.direction = direction }

    fun backgroundColor(color: Int): TutorialItem = apply { bubbleColor = color }

    fun image(image: Drawable): TutorialItem = apply { imageDrawable = image }

    fun closeActionImage(image: Drawable): TutorialItem = apply { closeDrawable = image }

    fun textColor(color: Int): TutorialItem = apply { textColorValue = color }

    fun targetView(view: View): TutorialItem = apply { target = view }

    fun listener(listener: TutorialBubbleListener): TutorialItem = apply { bubbleListener = listener }
}
