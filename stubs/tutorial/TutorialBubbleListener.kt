// Stand-in for the tutorial bubble library (a bubble show-case library the registries don't
// serve): its listener interface.
package tutorial

/**
 * Receives the taps on a shown bubble.
 */
interface TutorialBubbleListener {
    /** The highlighted target view was tapped. */
    fun onTargetClick(bubble: TutorialBubble)

    /** The close image was tapped; the bubble is dismissed after this call. */
    fun onCloseActionImageClick(bubble: TutorialBubble)

    /** The dimmed background around the bubble was tapped. */
    fun onBackgroundDimClick(bubble: TutorialBubble)

    /** The bubble itself was tapped. */
    fun onBubbleClick(bubble: TutorialBubble)
}
