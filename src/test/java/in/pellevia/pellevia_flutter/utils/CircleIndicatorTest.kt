/*
 * Inflates the zoom dialog through its binding and attaches its CircleIndicator to the ViewPager,
 * backed by a small adapter whose page count can change. The dots are then read back as a string
 * of S and u letters. The selected dot follows currentItem as it is set. Only after the
 * indicator's dataSetObserver is registered on the adapter does notifyDataSetChanged rebuild the
 * dots for a new count.
 */
package `in`.pellevia.pellevia_flutter.utils

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewpager.widget.PagerAdapter
import app.binding.ZoomImageDialogBinding
import `in`.pellevia.app.superstudio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The zoom dialog's CircleIndicator shows one dot per page, the current one selected. */
@RunWith(RobolectricTestRunner::class)
class CircleIndicatorTest {

    /**
     * pages is a var so the test can change the count before notifying. Each page is a bare View,
     * added to the pager on instantiate and removed on destroy.
     */
    private class Pages(var pages: Int) : PagerAdapter() {
        override fun getCount() = pages
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun instantiateItem(container: ViewGroup, position: Int): Any = View(container.context).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }

    /** One letter per dot: S for the selected (white) drawable, u for the unselected one. */
    private fun CircleIndicator.dots() = (0 until childCount).joinToString("") {
        // A dot reads as S only when its GradientDrawable's solid colour is opaque white. The cast
        // throws if a dot's background is any other drawable.
        if ((getChildAt(it).background as GradientDrawable).color?.defaultColor == 0xFFFFFFFF.toInt()) "S" else "u"
    }

    @Test
    fun oneDotPerPageTheCurrentSelectedRebuiltOnCountChanges() {
        // The layout is inflated under the app theme, wrapped around the application context.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val zoom = ZoomImageDialogBinding.inflate(LayoutInflater.from(context), null, false)
        val pages = Pages(3)
        zoom.viewPager.adapter = pages
        zoom.viewPager.currentItem = 1
        val indicator = zoom.homeFragmentImageSliderIndicator
        indicator.setViewPager(zoom.viewPager)
        assertEquals("uSu", indicator.dots())

        zoom.viewPager.currentItem = 2
        assertEquals("uuS", indicator.dots())

        // Without this registration the count changes below would not reach the indicator.
        pages.registerDataSetObserver(indicator.dataSetObserver)
        pages.pages = 5
        pages.notifyDataSetChanged()
        // currentItem stays 2 while the count grows to 5, so the third dot stays selected.
        assertEquals("uuSuu", indicator.dots())
        pages.pages = 2
        pages.notifyDataSetChanged()
        // With only 2 pages the pager cannot stay at index 2, and the dot at index 1 is now the
        // selected one.
        assertEquals("uS", indicator.dots())
    }
}
