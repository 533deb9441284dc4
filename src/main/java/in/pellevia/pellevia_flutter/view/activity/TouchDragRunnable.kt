package `in`.pellevia.pellevia_flutter.view.activity

import android.os.Handler
import android.view.MotionEvent

/**
 * Simulates a drag touch event moving right in steps of 10 pixels until [endX] is reached.
 *
 * @param downTime The time when the touch event began (i.e., ACTION_DOWN).
 * @param eventTime The timestamp for the current event. This is in milliseconds.
 * @param xPos A mutable array containing the current X position (single element array to allow modification).
 * @param y The fixed Y coordinate at which the touch is simulated.
 * @param activity The [CurlActivity] instance where the simulated event will be dispatched.
 * @param endX The target X coordinate where the drag should stop.
 * @param handler The [Handler] used to post delayed runnable executions.
 */
class TouchDragRunnable(
    private val downTime: Long,
    private val eventTime: Long,
    private val xPos: IntArray,
    private val y: Int,
    private val activity: CurlActivity,
    private val endX: Int,
    private val handler: Handler
) : Runnable {

    /**
     * Executes the simulated drag touch event. This method injects ACTION_MOVE
     * events at increasing X positions with a delay. Once the X position reaches [endX],
     * an ACTION_UP event is dispatched and the activity's touch area is made clickable.
     */
    override fun run() {
        // Every move reuses the same downTime and eventTime. The position lives in the shared
        // array, so progress survives each repost.
        val event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, xPos[0].toFloat(), y.toFloat(), 0)
        activity.curlView.dispatchTouchEvent(event)
        event.recycle()
        // Each step moves 10 px right. With start 0 and endX 35, moves go out at 0, 10, 20, 30 and
        // the up event at 40.
        xPos[0] += 10 // move right

        if (xPos[0] < endX) {
            handler.postDelayed(this, 2) // 2ms delay
        } else {
            // The up event can land past endX by up to 9 px because steps are fixed at 10.
            val upEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, xPos[0].toFloat(), y.toFloat(), 0)
            activity.curlView.dispatchTouchEvent(upEvent)
            upEvent.recycle()
            // The touch area becomes clickable only after the up event is dispatched.
            activity.activityCurlLandscapeBinding.fab4.isClickable = true
        }
    }
}
