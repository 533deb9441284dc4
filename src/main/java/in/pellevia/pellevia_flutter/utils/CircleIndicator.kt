/*
 * A LinearLayout that shows one small dot view per ViewPager page and highlights the current page.
 * setViewPager builds the dots from the adapter count, registers pageListener and runs it once for
 * the current item. Afterwards pageListener swaps the backgrounds of the old and new dots and
 * plays the out and in animators on them. lastPosition is the state shared by the listener and
 * dataObserver. dataObserver rebuilds the dots when the adapter count changes, but callers must
 * register it with the adapter through dataSetObserver. Sizes, drawables, animators, orientation
 * and gravity come from the CircleIndicator styleable, and initialize fills in any value left
 * missing.
 */
package `in`.pellevia.pellevia_flutter.utils

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Interpolator
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import `in`.pellevia.app.superstudio.R
import kotlin.math.abs

class CircleIndicator(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var viewPager: ViewPager? = null
    /**
     * 0 means no reverse animator is given; createOutAnimator then plays the in animator
     * backwards.
     */
    private var outAnimatorRes = 0
    private var inAnimatorRes = R.animator.scale_with_alpha
    /**
     * This default in dp applies to the width, height and margin when they are unset.
     */
    private val defaultSizeDp = 5
    /**
     * -1 marks an unset dimension, which initialize replaces with the default.
     */
    private var indicatorWidth = -1
    private var indicatorHeight = -1
    private var indicatorMargin = -1
    private var selectedDrawableRes = R.drawable.circle_indicator_radius
    private var unselectedDrawableRes = R.drawable.circle_indicator_radius

    /**
     * inAnimator and outAnimator animate page changes. The selected and unselected animators have
     * zero duration and are used when the dots are built.
     */
    private lateinit var inAnimator: Animator
    private lateinit var outAnimator: Animator
    private lateinit var selectedAnimator: Animator
    private lateinit var unselectedAnimator: Animator

    /**
     * The index of the highlighted dot, or -1 when none is highlighted.
     */
    private var lastPosition = -1

    private val pageListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                if (viewPager == null) {
                    return
                }
                if (viewPager!!.adapter == null) {
                    return
                }
                // The listener skips the update when lastPosition is beyond the adapter count.
                if (lastPosition >= viewPager!!.adapter!!.count) {
                    return
                }
                // The listener uses the pager's currentItem rather than the position argument.
                val currentItem = viewPager!!.currentItem
                if (lastPosition >= 0) {
                    val lastIndicator = getChildAt(lastPosition)
                    if (lastIndicator != null) {
                        lastIndicator.setBackgroundResource(unselectedDrawableRes)
                        outAnimator.setTarget(lastIndicator)
                        outAnimator.start()
                    }
                }
                // getChildAt returns null for an index past the last child, so a page without a
                // dot is skipped.
                val selectedIndicator = getChildAt(currentItem)
                if (selectedIndicator != null) {
                    selectedIndicator.setBackgroundResource(selectedDrawableRes)
                    inAnimator.setTarget(selectedIndicator)
                    inAnimator.start()
                }
                lastPosition = currentItem
            }

        }


    private val dataObserver: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            if (viewPager == null) {
                return
            }
            // The !! assumes the pager still has an adapter whenever the observer fires.
            val newCount = viewPager!!.adapter!!.count
            val currentCount = childCount
            if (newCount == currentCount) { //no count change
                return
            }
            // lastPosition is kept only while it is still in range. For example, if the count
            // shrinks from 5 to 3 while lastPosition is 4, it becomes -1 and no missing dot is
            // reset.
            if (lastPosition < newCount) {
                lastPosition = viewPager!!.currentItem
            } else {
                lastPosition = -1
            }
            createIndicators()
        }
    }

    init {
        initFromAttributes(context, attrs)
    }

    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        readAttributes(context, attrs)
        initialize(context)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        // Recycled at the end of this method once every attribute is read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator)
        indicatorWidth =
            typedArray.getDimensionPixelSize(
                R.styleable.CircleIndicator_ci_width, -1
            )
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1)
        indicatorMargin =
            typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1)
        inAnimatorRes = typedArray
            .getResourceId(R.styleable.CircleIndicator_ci_animator, R.animator.scale_with_alpha)
        outAnimatorRes = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0)
        selectedDrawableRes =
            typedArray.getResourceId(
                R.styleable.CircleIndicator_ci_drawable,
                R.drawable.circle_indicator_radius
            )
        unselectedDrawableRes = typedArray
            .getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, selectedDrawableRes)
        // An orientation value of 1 means vertical; any other value, or no value, means
        // horizontal.
        orientation = if (typedArray.getInt(R.styleable.CircleIndicator_ci_orientation, -1) == 1) {
            VERTICAL
        } else {
            HORIZONTAL
        }
        val gravity = typedArray.getInt(R.styleable.CircleIndicator_ci_gravity, -1)
        // A negative or missing gravity falls back to Gravity.CENTER.
        this.gravity = if (gravity >= 0) gravity else Gravity.CENTER
        typedArray.recycle()
    }

    private fun initialize(context: Context) {
        indicatorWidth = if (indicatorWidth < 0) dpToPx(defaultSizeDp.toFloat()) else indicatorWidth
        indicatorHeight =
            if (indicatorHeight < 0) dpToPx(defaultSizeDp.toFloat()) else indicatorHeight
        indicatorMargin =
            if (indicatorMargin < 0) dpToPx(defaultSizeDp.toFloat()) else indicatorMargin
        // An explicit 0 resource id also falls back to scale_with_alpha.
        inAnimatorRes = if (inAnimatorRes == 0) R.animator.scale_with_alpha else inAnimatorRes
        outAnimator = createOutAnimator(context)
        inAnimator = createInAnimator(context)
        selectedAnimator = createInAnimator(context)
        // Zero duration makes the dots built by createIndicators show their end state at once.
        selectedAnimator.duration = 0
        unselectedAnimator = createOutAnimator(context)
        unselectedAnimator.duration = 0

        selectedDrawableRes = if (selectedDrawableRes == 0) R.drawable.circle_indicator_radius

        else selectedDrawableRes
        // With no unselected drawable, both states use the same drawable.
        unselectedDrawableRes =
            if (unselectedDrawableRes
                == 0
            ) selectedDrawableRes
            else unselectedDrawableRes
    }

    private fun dpToPx(dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel; for example 5 dp at density 1.5 gives 7.5 + 0.5
        // = 8 px.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun createInAnimator(context: Context): Animator {
        return AnimatorInflater.loadAnimator(context, inAnimatorRes)
    }

    private fun createOutAnimator(context: Context): Animator {
        return if (outAnimatorRes == 0) {
            // Reverses the in animator through ReverseInterpolator when no out animator resource
            // is set.
            AnimatorInflater.loadAnimator(context, inAnimatorRes).apply { interpolator = ReverseInterpolator() }
        } else {
            AnimatorInflater.loadAnimator(context, outAnimatorRes)
        }
    }

    private fun createIndicators() {
        // All existing dots are removed first, so repeated calls never stack dots.
        removeAllViews()
        val count =
            viewPager!!.adapter!!.count
        // An empty adapter leaves the layout with no children.
        if (count <= 0) {
            return
        }

        val currentItem = viewPager!!.currentItem


        for (i in 0 until count) {
            if (currentItem == i) {
                addIndicator(orientation, selectedDrawableRes, selectedAnimator)
            } else {
                addIndicator(orientation, unselectedDrawableRes, unselectedAnimator)
            }
        }
    }

    private fun addIndicator(orientation: Int, indicatorBackgroundResId: Int, animator: Animator?) {
        // One animator is shared by many dots, so a running instance is stopped before it is given
        // a new target.
        if (animator!!.isRunning) {
            animator.end()
            animator.cancel()
        }
        val indicator = View(context)
        indicator.setBackgroundResource(indicatorBackgroundResId)
        // addView with a width and height creates LinearLayout.LayoutParams, which the cast below
        // relies on.
        addView(indicator, indicatorWidth, indicatorHeight)
        val lp = indicator.layoutParams as LayoutParams
        // Margins go on both sides along the layout axis, so two neighbouring dots sit two margins
        // apart.
        if (orientation == HORIZONTAL) {
            lp.leftMargin = indicatorMargin
            lp.rightMargin = indicatorMargin
        } else {
            lp.topMargin = indicatorMargin
            lp.bottomMargin = indicatorMargin
        }
        indicator.layoutParams = lp

        animator.setTarget(indicator)
        animator.start()
    }

    /**
     * Exposed so that callers can register it with the pager's adapter.
     */
    val dataSetObserver: DataSetObserver
        get() = dataObserver

    /**
     * The listener is removed before it is added, so calling this twice does not register it
     * twice; it throws if no pager is set.
     */
    fun setOnPageChangeListener(onPageChangeListener: ViewPager.OnPageChangeListener) {
        if (viewPager == null) {
            throw NullPointerException("can not find Viewpager , setViewPager first")
        }
        viewPager!!.removeOnPageChangeListener(onPageChangeListener)
        viewPager!!.addOnPageChangeListener(onPageChangeListener)
    }


    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        if (this.viewPager != null && this.viewPager!!.adapter != null) {
            // lastPosition is reset so that the direct listener call below does not reset a dot
            // from an earlier pager.
            lastPosition = -1
            createIndicators()
            this.viewPager!!.removeOnPageChangeListener(pageListener)
            this.viewPager!!.addOnPageChangeListener(pageListener)
            // Calling the listener directly plays the in animation on the current dot without a
            // page change.
            pageListener.onPageSelected(
                this.viewPager!!.currentItem
            )
        }
    }

    private inner class ReverseInterpolator : Interpolator {
        override fun getInterpolation(value: Float): Float {
            // Maps 0 to 1 and 1 to 0, so the animation runs backwards; abs keeps inputs above 1
            // non-negative.
            return abs(1.0f - value)
        }
    }
}
