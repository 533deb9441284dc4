package `in`.pellevia.pellevia_flutter.view.activity

import tutorial.TutorialBubble

class SpotlightBubbleListener : tutorial.TutorialBubbleListener {
    override fun onTargetClick(bubbleShowCase: TutorialBubble) {

    }

    /**
     * onCloseActionImageClick always calls finishSequence() on the showcase.
     */
    override fun onCloseActionImageClick(bubbleShowCase: TutorialBubble) {
        bubbleShowCase.finishSequence()
    }

    /**
     * onBackgroundDimClick always calls dismiss() on the showcase.
     */
    override fun onBackgroundDimClick(bubbleShowCase: TutorialBubble) {
        bubbleShowCase.dismiss()
    }

    override fun onBubbleClick(bubbleShowCase: TutorialBubble) {

    }
}
