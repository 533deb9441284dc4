// Stand-in for the tutorial bubble library (a bubble show-case library the registries don't
// serve): one shown bubble, the view_bubble_message layout placed beside its target view over a
// dimmed background in the activity's content view.
package tutorial

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.ViewBubbleMessageBinding

/**
 * A bubble on screen. The close image dismisses it, which shows the sequence's next bubble.
 */
class TutorialBubble internal constructor(
    private val item: TutorialItem,
    private val sequence: TutorialSequence
) {
    /** The side of the bubble that faces the target. */
    enum class Direction { LEFT, RIGHT }

    private var content: FrameLayout? = null
    private val views = ArrayList<View>()

    internal fun show() {
        val activity = item.activity
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        this.content = content
        val listener = item.bubbleListener

        val dim = View(activity)
        dim.setBackgroundColor(DIM_COLOR)
        dim.setOnClickListener { listener?.onBackgroundDimClick(this) }
        addView(dim, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        // A clear view over the target takes the taps on it.
        val target = item.target
        val targetArea = View(activity)
        targetArea.setOnClickListener { listener?.onTargetClick(this) }
        if (target != null) {
            addView(targetArea, FrameLayout.LayoutParams(target.width, target.height))
        }

        val binding = ViewBubbleMessageBinding.inflate(activity.layoutInflater, content, false)
        binding.textViewShowCaseTitle.text = item.titleText
        binding.textViewShowCaseTitle.visibility = if (item.titleText == null) View.GONE else View.VISIBLE
        binding.textViewShowCaseText.text = item.descriptionText
        binding.textViewShowCaseText.visibility = if (item.descriptionText == null) View.GONE else View.VISIBLE
        binding.imageViewShowCase.setImageDrawable(item.imageDrawable)
        binding.imageViewShowCase.visibility = if (item.imageDrawable == null) View.GONE else View.VISIBLE
        binding.imageViewShowCaseClose.setImageDrawable(item.closeDrawable)
        item.bubbleColor?.let { binding.rootLayout.setBackgroundColor(it) }
        item.textColorValue?.let {
            binding.textViewShowCaseTitle.setTextColor(it)
            binding.textViewShowCaseText.setTextColor(it)
        }
        binding.imageViewShowCaseClose.setOnClickListener {
            listener?.onCloseActionImageClick(this)
            dismiss()
        }
        binding.rootLayout.setOnClickListener { listener?.onBubbleClick(this) }
        addView(binding.rootLayout, binding.rootLayout.layoutParams)

        // Placed once laid out, when the bubble's size is known.
        binding.rootLayout.post { place(content, binding.rootLayout, target, targetArea) }
    }

    /** Removes the bubble and shows the sequence's next one. */
    fun dismiss() {
        val content = content ?: return
        for (view in views) {
            content.removeView(view)
        }
        views.clear()
        this.content = null
        sequence.showNext()
    }

    /** Removes the bubble and ends the sequence: no further bubble is shown. */
    fun finishSequence() {
        sequence.finish()
        dismiss()
    }

    private fun addView(view: View, params: ViewGroup.LayoutParams) {
        content!!.addView(view, params)
        views.add(view)
    }

    // LEFT puts the bubble right of the target, RIGHT left of it, both centred vertically; without
    // a direction it goes below the target, or above when there is no room below. Without a
    // target it is centred. The bubble is kept inside the content view.
    private fun place(content: FrameLayout, bubble: View, target: View?, targetArea: View) {
        val width = bubble.width
        val height = bubble.height
        var x = (content.width - width) / 2
        var y = (content.height - height) / 2
        if (target != null) {
            val contentLocation = IntArray(2)
            val targetLocation = IntArray(2)
            content.getLocationInWindow(contentLocation)
            target.getLocationInWindow(targetLocation)
            val left = targetLocation[0] - contentLocation[0]
            val top = targetLocation[1] - contentLocation[1]
            targetArea.translationX = left.toFloat()
            targetArea.translationY = top.toFloat()
            when (item.direction) {
                Direction.LEFT -> {
                    x = left + target.width
                    y = top + (target.height - height) / 2
                }
                Direction.RIGHT -> {
                    x = left - width
                    y = top + (target.height - height) / 2
                }
                null -> {
                    x = left + (target.width - width) / 2
                    y = if (top + target.height + height <= content.height) top + target.height else top - height
                }
            }
        }
        bubble.translationX = x.coerceIn(0, maxOf(0, content.width - width)).toFloat()
        bubble.translationY = y.coerceIn(0, maxOf(0, content.height - height)).toFloat()
    }

    private companion object {
        /** Half-transparent black over the activity. */
        const val DIM_COLOR = 0x99000000.toInt()
    }
}
