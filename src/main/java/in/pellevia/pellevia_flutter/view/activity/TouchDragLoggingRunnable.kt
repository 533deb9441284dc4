package `in`.pellevia.pellevia_flutter.view.activity

import android.os.Handler
import android.view.MotionEvent
import zd.AppLogger

/**
 * A [Runnable] that simulates a touch drag gesture from right to left on the screen.
 *
 * The drag moves in steps of 10 pixels along the X-axis,
 * ending the action with a touch-up event and then making the drag area clickable.
 *
 * @param downTime The time when the touch started.
 * @param eventTime The event time for the touch event.
 * @param xPos A mutable array containing the current X position of the touch (modified in [run] to simulate movement).
 * @param y The fixed Y position where the drag event occurs.
 * @param activity The [CurlActivity] instance where the simulated touch events are dispatched.
 * @param endX The target X position where the drag should stop.
 * @param handler The [Handler] used to repeatedly post the runnable until [endX] is reached.
 */
class TouchDragLoggingRunnable(
    private val downTime: Long,
    private val eventTime: Long,
    private val xPos: IntArray,
    private val y: Int,
    private val activity: CurlActivity,
    private val endX: Int,
    private val handler: Handler
) : Runnable {

    /**
     * Executes the drag simulation step-by-step.
     *
     * - Dispatches a [MotionEvent.ACTION_MOVE] to move the touch position leftwards.
     * - If [endX] is not yet reached, reposts itself after a short delay.
     * - Once [endX] is reached, dispatches a [MotionEvent.ACTION_UP] and makes
     *   the drag area clickable.
     * - Logs each step.
     */
    override fun run() {
        val event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, xPos[0].toFloat(), y.toFloat(), 0)
        activity.curlView.dispatchTouchEvent(event)
        event.recycle()
        // Each step moves 10 px left. With start 100 and endX 75, moves go out at 100, 90, 80 and
        // the up event at 70.
        xPos[0] -= 10 // move left

        if (xPos[0] > endX) {
            // The repost is scheduled before logging and runs after this call returns, so this run
            // finishes its logging first.
            handler.postDelayed(this, 2) // 2ms delay
            AppLogger.log("inside if", "inside")
        } else {
            AppLogger.log("inside else", "else")
            // The up event can land below endX by up to 9 px because steps are fixed at 10.
            val upEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, xPos[0].toFloat(), y.toFloat(), 0)
            activity.curlView.dispatchTouchEvent(upEvent)
            upEvent.recycle()
            // Unlike the rightward drag, this enables fab3 (dragArea), not fab4 (touchArea).
            activity.activityCurlLandscapeBinding.fab3.isClickable = true
        }
        // This runs on every step, both while reposting and after the final up event.
        AppLogger.log("delay mills","delay")
    }
}
