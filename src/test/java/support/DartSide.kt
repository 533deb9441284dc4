package support

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.database.DbHelper
import albumserver.AlbumServer
import `in`.pellevia.pellevia_flutter.view.activity.MainActivity
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The Dart side's part, as the Flutter front end plays it: it writes the album database, and calls
 * the "pelleviaNative" channel. Used by the start (AppStart) and by the tests.
 */
object DartSide {
    const val ALBUM = "SAMPLE1"
    val sampleFolder = File("sample-album")

    /** Writes the album database from the folder's album file, the way the Dart side stores it. */
    fun writeDatabase(context: Context, folder: File = sampleFolder, albumCode: String = ALBUM, size: String? = null) {
        // The album file is read first: a missing file or key throws before the old database is
        // deleted.
        val album = JSONObject(File(folder, "albums/$albumCode.json").readText())
        val path = context.getDatabasePath("pelleviaMobile.db")
        path.parentFile!!.mkdirs()
        // Deleting the file means each call starts from an empty database built from the app's own
        // schema asset.
        path.delete()
        val db = SQLiteDatabase.openOrCreateDatabase(path, null)
        // Splitting on ";" requires that no statement in the schema holds a semicolon inside a
        // literal.
        context.assets.open("album_schema.sql").bufferedReader().readText()
            .split(";").filter { it.isNotBlank() }.forEach { db.execSQL(it) }
        // size may be overridden so tests can choose the orientation; enabled is always 1.
        db.execSQL("INSERT INTO albums (code, event_code, size, type, music, orders, enabled) VALUES (?, ?, ?, ?, ?, ?, 1)",
            arrayOf(albumCode, album.getString("event_code"), size ?: album.getString("size"), album.getInt("type"),
                album.getString("music"), album.getJSONArray("orders").toString()))
        val event = album.getJSONObject("event")
        db.execSQL("INSERT INTO events (code, name, type, login_required) VALUES (?, ?, ?, ?)",
            arrayOf(event.getString("code"), event.getString("name"), event.getInt("type"), event.getInt("login_required")))
        val orders = album.getJSONArray("orders")
        for (i in 0 until orders.length()) {
            // Only the first connector's file of each order is stored, with downloaded 0 so
            // workers see it as pending.
            val file = orders.getJSONObject(i).getJSONArray("jvt_file_connectors").getJSONObject(0).getJSONObject("jvt_file")
            db.execSQL("INSERT INTO jvt_files (code, name, extension, size, downloaded) VALUES (?, ?, ?, ?, 0)",
                arrayOf(file.getString("code"), file.getString("name"), file.getString("extension"), file.getInt("size")))
        }
        val logo = album.getJSONObject("logo")
        // The logo is stored as a file row plus a connector row carrying its tag.
        db.execSQL("INSERT INTO jvt_files (code, name, extension, size, downloaded) VALUES (?, ?, ?, ?, 0)",
            arrayOf(logo.getString("code"), logo.getString("name"), logo.getString("extension"), logo.getInt("size")))
        db.execSQL("INSERT INTO jvt_file_connectors (code, jvt_file_code, tag) VALUES (?, ?, ?)",
            arrayOf(logo.getString("connector_code"), logo.getString("code"), logo.getString("tag")))
        db.close()
        // The instance is cleared so the next DbHelper.getOrCreate opens the file just written.
        DbHelper.setInstance(null)
    }

    /**
     * Passing 0 as the port; callers reach the server only through baseUrl().
     */
    fun startServer(folder: File = sampleFolder): AlbumServer = AlbumServer.start(folder, 0)

    /** Calls a method on the "pelleviaNative" channel and gives back what the handler answered. */
    fun invoke(activity: MainActivity, method: String, arguments: Any? = null): Any? {
        // Only the last reply is kept, so a null answer and no answer both come back as null
        // (MainActivityTest.replies tells them apart).
        var reply: Any? = null
        MethodChannel(activity.flutterEngine!!.dartExecutor.binaryMessenger, "pelleviaNative").invokeMethod(method, arguments,
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
                override fun notImplemented() { reply = "notImplemented" }
            })
        return reply
    }

    /** The studio settings showCurlAlbum takes; [overrides] replaces single entries. */
    fun studioSettings(publicPath: String, vararg overrides: Pair<String, Any>): Map<String, Any> =
        mapOf("albumCode" to ALBUM, "studioId" to "7", "public_path" to publicPath, "screen_display" to 2,
            "album_view_background_color" to "203040,405060", "icon_color" to "FFFFFF",
            "icon_background_color" to "3060C0", "studio_logo_background_color" to "000000",
            "progress_bar_color" to "40C040", "can_take_screenshot" to false) + overrides

    /** Runs the main looper until [done] holds, letting background downloads post their results. */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        // Wall-clock timeout, because downloads run on real threads. Each round gives 50 ms of
        // looper time and then sleeps 20 ms. It answers false on timeout.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The app as background work finds it: the album database written and showCurlAlbum called with [publicPath]. */
    fun showAlbum(publicPath: String): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        writeDatabase(main)
        invoke(main, "showCurlAlbum", studioSettings(publicPath))
        return main
    }

    /**
     * Builds [worker] the way WorkManager's default WorkerFactory does, starts it on the main thread with
     * [input] and idles until it reports; its output Data, or null when it never finished.
     */
    fun runWorker(context: Context, worker: Class<out ListenableWorker>, input: Data): Data? {
        val executor = Executors.newSingleThreadExecutor()
        val factory = WorkerFactory.getDefaultWorkerFactory()
        // Run attempt 0, with no tags or content URIs. The progress and foreground updaters hand
        // back futures that are never completed.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            executor, WorkManagerTaskExecutor(executor), factory,
            ProgressUpdater { _, _, _ -> SettableFuture.create<Void>() }, ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>() })
        // The default factory builds the class by name through its (Context, WorkerParameters)
        // constructor; startWork runs on the calling main thread.
        val future = factory.createWorkerWithDefaultFallback(context, worker.name, params)!!.startWork()
        idleUntil { future.isDone }
        executor.shutdown()
        // null on timeout; when the future is done, get() returns without blocking.
        return if (future.isDone) future.get().outputData else null
    }
}
