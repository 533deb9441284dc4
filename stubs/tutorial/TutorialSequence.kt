// Stand-in for the tutorial bubble library (a bubble show-case library the registries don't
// serve): a list of bubbles shown one after the other.
package tutorial

/**
 * Shows its items in list order: the next bubble appears when the current one is dismissed.
 */
class TutorialSequence {
    private val items = ArrayList<TutorialItem>()

    fun addItems(items: List<TutorialItem>): TutorialSequence {
        this.items.addAll(items)
        return this
    }

    fun show() {
        showNext()
    }

    internal fun showNext() {
        if (items.isEmpty()) {
            return
        }
        TutorialBubble(items.removeAt(0), this).show()
    }

    internal fun finish() {
        items.clear()
    }
}
