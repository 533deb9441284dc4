package zd

import android.app.Activity
import android.content.Context
import android.content.Intent
import `in`.pellevia.pellevia_flutter.view.activity.MainActivity

/**
 * Shares an album or an event as text through the system chooser (ACTION_SEND).
 */
object ShareHelper {

    /** Shares the studio's album address (the public path), titled with the app's name. */
    @JvmStatic
    fun shareAlbum(context: Context, activity: Activity) {
        // The app's label is both the subject and the chooser title. The text is the public path
        // as MainActivity holds it.
        share(activity, context.applicationInfo.loadLabel(context.packageManager).toString(),
            MainActivity.getPublicPath())
    }

    /** Shares the event: its name as the subject, its name and code as the text. */
    @JvmStatic
    fun shareWithEvent(context: Context, activity: Activity, eventCode: String, eventName: String) {
        // For example, the name "Wedding" and the code "EV1" give the text "Wedding\nEV1".
        share(activity, eventName, "$eventName\n$eventCode")
    }

    private fun share(activity: Activity, subject: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // The chooser appears every time, even when a default app is set.
        activity.startActivity(Intent.createChooser(intent, subject))
    }
}
