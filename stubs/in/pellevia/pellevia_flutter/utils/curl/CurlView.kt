// Stand-in for the page-curl renderer (an OpenGL page-curl view) that the album screen shows its
// pages in. A plain View: it draws the current page flat, without the curl animation, and turns
// the page on a horizontal drag.
package `in`.pellevia.pellevia_flutter.utils.curl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import pages.CurlPage

/**
 * Shows the sheets a [PageProvider] fills. View mode 1 shows the front of the current sheet;
 * view mode 2 shows two pages side by side: the back of the sheet before the current one on the
 * left and the front of the current sheet on the right, as in an open book. Dragging to the left
 * turns to the next sheet, dragging to the right to the previous one; a touch without a drag is
 * a click.
 */
class CurlView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Told the view's size whenever it changes, so the activity can pick the view mode. */
    interface CurlViewListener {
        fun onSizeChanged(width: Int, height: Int)
    }

    /** Supplies the sheets. */
    interface PageProvider {
        fun getPageCount(): Int

        /** Fills [page] for sheet [index], at a page size of [width] x [height] pixels. */
        fun updatePage(page: CurlPage, width: Int, height: Int, index: Int)

        /** Told "0" before a turn to the next sheet and "1" before a turn back. */
        fun onPageAction(action: String?)
    }

    private var pageProvider: PageProvider? = null
    private var sizeChangedObserver: CurlViewListener? = null
    private var pageIndex = 0
    private var pageMode = 1
    private val margins = RectF()
    private var leftPage: CurlPage? = null
    private var rightPage: CurlPage? = null
    private var pagesValid = false
    private var downX = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val colorPaint = Paint()
    private val loadPages = Runnable { updatePages() }

    fun setPageProvider(pageProvider: PageProvider) {
        this.pageProvider = pageProvider
        refresh()
    }

    /** Sets the size listener; it is told the current size at once when the view has one. */
    fun setSizeChangedObserver(observer: CurlViewListener) {
        sizeChangedObserver = observer
        if (width > 0 && height > 0) observer.onSizeChanged(width, height)
    }

    fun setCurrentIndex(index: Int) {
        pageIndex = index
        refresh()
    }

    fun getCurrentIndex(): Int {
        return pageIndex
    }

    /** 1 shows one page, 2 shows two pages side by side. */
    fun setViewMode(viewMode: Int) {
        pageMode = viewMode
        refresh()
    }

    /** Margins as fractions of the view's width (left, right) and height (top, bottom). */
    fun setMargins(left: Float, top: Float, right: Float, bottom: Float) {
        margins.set(left, top, right, bottom)
        refresh()
    }

    /** Nothing to pause: there is no render thread, the pages are drawn on the UI thread. */
    fun onPause() {
    }

    /** Asks the provider for the pages again, since they may have been downloaded meanwhile. */
    fun onResume() {
        refresh()
    }

    /**
     * The renderer's surface is made anew each time it is shown, and it then asks for its pages
     * again: pages downloaded while it was hidden show without a page turn.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) refresh()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeChangedObserver?.onSizeChanged(w, h)
        refresh()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                if (dx < -touchSlop) {
                    turnPage(1)
                } else if (dx > touchSlop) {
                    turnPage(-1)
                } else {
                    performClick()
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!pagesValid) updatePages()
        val area = pageArea()
        if (pageMode == 2) {
            val middle = area.centerX()
            leftPage?.let { drawSide(canvas, it, CurlPage.SIDE_BACK, RectF(area.left, area.top, middle, area.bottom)) }
            rightPage?.let { drawSide(canvas, it, CurlPage.SIDE_FRONT, RectF(middle, area.top, area.right, area.bottom)) }
        } else {
            rightPage?.let { drawSide(canvas, it, CurlPage.SIDE_FRONT, area) }
        }
    }

    /** The last index is the last sheet, or in two-page mode one past it (its back on the left). */
    private fun turnPage(step: Int) {
        val provider = pageProvider ?: return
        val lastIndex = if (pageMode == 2) provider.getPageCount() else provider.getPageCount() - 1
        val index = pageIndex + step
        if (index < 0 || index > lastIndex) return
        provider.onPageAction(if (step > 0) "0" else "1")
        setCurrentIndex(index)
    }

    /** Marks the pages stale; they are asked for once, on the next loop turn or draw. */
    private fun refresh() {
        pagesValid = false
        removeCallbacks(loadPages)
        post(loadPages)
        invalidate()
    }

    /** Where the pages go: the view less its margins. */
    private fun pageArea(): RectF {
        return RectF(width * margins.left, height * margins.top,
            width * (1 - margins.right), height * (1 - margins.bottom))
    }

    /**
     * Asks the provider for the visible sheets at the current page size. The sheet on the left
     * is asked for first, so that the provider's last request is always the current sheet.
     */
    private fun updatePages() {
        val provider = pageProvider ?: return
        val area = pageArea()
        val pageWidth = (if (pageMode == 2) area.width() / 2 else area.width()).toInt()
        val pageHeight = area.height().toInt()
        if (pageWidth <= 0 || pageHeight <= 0) return
        val count = provider.getPageCount()
        leftPage = if (pageMode == 2) requestPage(provider, pageIndex - 1, count, pageWidth, pageHeight) else null
        rightPage = requestPage(provider, pageIndex, count, pageWidth, pageHeight)
        pagesValid = true
        invalidate()
    }

    private fun requestPage(provider: PageProvider, index: Int, count: Int, width: Int, height: Int): CurlPage? {
        if (index < 0 || index >= count) return null
        val page = CurlPage()
        provider.updatePage(page, width, height, index)
        return page
    }

    /** Draws one side of a sheet: its bitmap stretched over [rect], or its colour. */
    private fun drawSide(canvas: Canvas, page: CurlPage, side: Int, rect: RectF) {
        val bitmap = page.getBitmap(side)
        if (bitmap == null) {
            colorPaint.color = page.getColor(side)
            canvas.drawRect(rect, colorPaint)
            return
        }
        canvas.save()
        // A back side is seen through the turned sheet, so its image comes mirrored and is
        // flipped back here.
        if (side == CurlPage.SIDE_BACK) canvas.scale(-1f, 1f, rect.centerX(), rect.centerY())
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint)
        canvas.restore()
    }
}
