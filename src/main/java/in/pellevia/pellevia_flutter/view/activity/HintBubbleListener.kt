package `in`.pellevia.pellevia_flutter.view.activity

import de.h_2
import de.k_2

class HintBubbleListener : k_2 {
    override fun a(bubbleShowCase: h_2) {

    }

    /**
     * Callback b always calls k() on the showcase.
     */
    override fun b(bubbleShowCase: h_2) {
        bubbleShowCase.k()
    }

    /**
     * Callback c always calls j() on the showcase.
     */
    override fun c(bubbleShowCase: h_2) {
        bubbleShowCase.j()
    }

    override fun d(bubbleShowCase: h_2) {

    }
}
