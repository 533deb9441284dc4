/*
 * Tests the album screen as the app starts it. A MainActivity is built, DartSide writes the album
 * database into it, optional SQL edits it, and invoking showCurlAlbum with the test server's
 * studio settings yields the intent CurlActivity is built from. Each test then drives the screen
 * with clicks, touch events, looper idling and direct onSuccess calls. It reads the outcome from
 * views, dialogs, toasts, Prefs, files and database rows. reopen reuses the same MainActivity and
 * database, so rows changed with sql between openings reach the next screen.
 */
package `in`.pellevia.pellevia_flutter.view.activity

import albummodel.AlbumUpdateResponse
import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.binding.ZoomImageDialogBinding
import errors.ErrorResponse
import `in`.pellevia.app.superstudio.R
import ke.ImageDialogFragment
import orders.OrderAction
import orders.OrderResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import support.DartSide
import xd.CurlPresenter
import zd.FileStorage
import zd.Prefs
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Zoom, help, share, studio logo, server results, back/result/pause. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CurlActivityMoreTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, started here
     * and stopped after it.
     */
    private val server = DartSide.startServer()
    /**
     * Set by open and used by reopen, sql and query. Calling any of those before open fails on the
     * uninitialised lateinit.
     */
    private lateinit var main: MainActivity

    /**
     * Runs before each test, so every player created during it gets this behaviour.
     */
    @Before
    fun playerAsOnADevice() {
        // A call in a state the player does not allow reports an error instead of playing.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
    }

    @After
    fun stopServer() = server.stop()

    /** Writes the album database from [folder], applies [sql] to it and opens the album. */
    private fun open(folder: File = DartSide.sampleFolder, vararg sql: String): ActivityController<CurlActivity> {
        // A fresh MainActivity for each open. Its database path is where the album rows go and
        // where sql and query read them.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DartSide.writeDatabase(main, folder)
        // The statements run after the database is written and before showCurlAlbum, so the screen
        // starts on the edited rows.
        sql(*sql)
        return reopen()
    }

    /** showCurlAlbum again on the same database, and the album screen it starts. */
    private fun reopen(): ActivityController<CurlActivity> {
        DartSide.invoke(main, "showCurlAlbum", DartSide.studioSettings(server.baseUrl()))
        // showCurlAlbum starts the album screen from main. Its intent is taken from main's shadow,
        // and the CurlActivity is built and set up from it.
        return Robolectric.buildActivity(CurlActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /**
     * Opens the database file read-write, runs the statements in order and closes it.
     */
    private fun sql(vararg statements: String) =
        SQLiteDatabase.openDatabase(main.getDatabasePath("pelleviaMobile.db").path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { db -> statements.forEach { db.execSQL(it) } }

    /**
     * Calls read on each row until moveToNext fails. A query with no rows gives an empty list.
     */
    private fun <T> query(sql: String, read: (android.database.Cursor) -> T): List<T> =
        SQLiteDatabase.openDatabase(main.getDatabasePath("pelleviaMobile.db").path, null, SQLiteDatabase.OPEN_READONLY)
            .use { db -> db.rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) read(c) else null }.toList() } }

    /** Lets the pending pages download and the screen settle. */
    private fun loaded() {
        // all is true for an empty map, so this passes at once when no page was registered.
        // Otherwise it waits until every page flag is true.
        assertTrue(DartSide.idleUntil { CurlActivity.existsMap.values.all { it } })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** A drag to the left across the page: the next spread. */
    private fun swipe(view: View) {
        val t = SystemClock.uptimeMillis()
        // Down at 90% of the width and up at 10%, 100 ms later, on the middle row, with no move
        // events between them.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width * 0.9f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.width * 0.1f, view.height / 2f, 0))
        // Idling runs whatever the touch posted before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The window's content frame. The help bubbles are looked for among its direct children.
     */
    private fun content(activity: Activity) = activity.findViewById<FrameLayout>(android.R.id.content)!!

    /**
     * Each direct child is searched for a showcase title, and children with none are dropped. An
     * empty list means no bubble is showing.
     */
    private fun bubbleTitles(activity: Activity) = content(activity).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
        .mapNotNull { it.findViewById<TextView>(R.id.textViewShowCaseTitle)?.text?.toString() }

    @Test
    fun zoomOpensTheSpreadInAPagerAtTheCurlViewSize() {
        val album = open().get()
        loaded()
        // The swipe moves to the next sheet before fab2 asks for the zoom.
        swipe(album.curlView)
        album.activityCurlLandscapeBinding.fab2.performClick()
        // The next frame: here only a layout request makes Robolectric draw one.
        album.window.decorView.requestLayout()
        // Polls until the fragment tagged image is added.
        assertTrue(DartSide.idleUntil { album.supportFragmentManager.findFragmentByTag("image") != null })
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = album.supportFragmentManager.findFragmentByTag("image") as ImageDialogFragment
        val window = dialog.dialog!!.window!!.attributes
        // The dialog window takes the curl view's measured size. The next check keeps this from
        // passing with both sizes at zero.
        assertEquals(listOf(album.curlView.measuredWidth, album.curlView.measuredHeight), listOf(window.width, window.height))
        assertTrue(album.curlView.measuredWidth > 0)
        // Sheet 1 is the double page: its two halves.
        val zoom = ZoomImageDialogBinding.bind(dialog.requireView())
        // One pager page and one indicator dot for each half.
        assertEquals(2, zoom.viewPager.adapter!!.count)
        assertEquals(2, zoom.homeFragmentImageSliderIndicator.childCount)
    }

    @Test
    fun helpShowsTheBubblesOneAfterAnother() {
        val album = open().get()
        // The tour starts without waiting for pages to load.
        album.activityCurlLandscapeBinding.fab6.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(album.getString(R.string.move_right_album_view_page_title)), bubbleTitles(album))
        // Tapping the dimmed background goes on to the next bubble; the close image ends the tour.
        val content = content(album)
        // The index counts back from the last child of the content frame, so it depends on how
        // many views the bubble adds after its background.
        content.getChildAt(content.childCount - 3).performClick()
        assertEquals(listOf(album.getString(R.string.move_left_album_view_page_title)), bubbleTitles(album))
        // The close image is looked for only in the last child.
        content.getChildAt(content.childCount - 1).findViewById<View>(R.id.imageViewShowCaseClose)!!.performClick()
        assertEquals(emptyList<String>(), bubbleTitles(album))
    }

    @Test
    fun firstRunGuideShowsOnce() {
        val first = open().get()
        loaded()
        assertTrue(bubbleTitles(first).isNotEmpty())
        // The first opening stores 2 under this key. The second opening finds it in the same Prefs
        // and shows no bubbles.
        assertEquals(2, Prefs.getInt(first, "guideView_completed_album_bottom"))
        val second = reopen().get()
        loaded()
        assertEquals(emptyList<String>(), bubbleTitles(second))
    }

    private fun sharedText(album: CurlActivity): Intent {
        // fab7 starts a chooser. The ACTION_SEND intent it wraps carries the shared text, and the
        // checks fail if either action differs.
        album.activityCurlLandscapeBinding.fab7.performClick()
        val chooser = shadowOf(album).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.also { assertEquals(Intent.ACTION_SEND, it.action) }
    }

    @Test
    fun shareSendsTheAlbumForTypes2And6AndOtherwiseTheEvent() {
        // With the event type as written to the database, the shared text is the server's base
        // URL. The type is then changed between reopens.
        assertEquals(server.baseUrl(), sharedText(open().get()).getStringExtra(Intent.EXTRA_TEXT))
        sql("UPDATE events SET type = 6")
        assertEquals(server.baseUrl(), sharedText(reopen().get()).getStringExtra(Intent.EXTRA_TEXT))
        sql("UPDATE events SET type = 1")
        val event = sharedText(reopen().get())
        // For type 1, the text is the event name and code on two lines, and the subject is the
        // name alone.
        assertEquals("Sample Wedding\nEV1", event.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Sample Wedding", event.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    /**
     * Null while the logo view holds no BitmapDrawable.
     */
    private fun logoWidth(album: CurlActivity) =
        (album.activityCurlLandscapeBinding.studioLogoImageView.drawable as? BitmapDrawable)?.bitmap?.width

    @Test
    fun studioLogoIsDownloadedFirstThenShownFromStorage() {
        val album = open().get()
        // The logo's storage file, read only once the downloaded logo shows.
        val logo = FileStorage.getFile(album, "logo.png")
        // Polls until the logo is shown 32 pixels wide.
        assertTrue(DartSide.idleUntil { logoWidth(album) == 32 })
        assertArrayEquals(File(DartSide.sampleFolder, "logo.png").readBytes(), logo.readBytes())
        // With the server stopped, a logo shown on reopen can only come from storage.
        server.stop()
        // Stored now: shown as the screen is created, with no download.
        assertEquals(32, logoWidth(reopen().get()))
    }

    @Test
    fun ordersFromTheServerAreSavedThenTheirPagesLoad() {
        // The stored album lacks the last order, which the server's answer has.
        val folder = Files.createTempDirectory("album").toFile()
        val json = JSONObject(File(DartSide.sampleFolder, "albums/SAMPLE1.json").readText())
        // Index 2 is the third order, the last one in the sample's orders array.
        json.getJSONArray("orders").remove(2)
        File(folder, "albums").mkdirs()
        File(folder, "albums/SAMPLE1.json").writeText(json.toString())
        // The database is written from the trimmed folder, so the stored album has two orders.
        val album = open(folder).get()
        loaded()
        val slider = album.activityCurlLandscapeBinding.imageviewSliderRecyclerView
        // Two slider items with two stored orders.
        assertEquals(2, slider.adapter!!.itemCount)
        // The answer for the full album comes back to the screen through onSuccess. The 1 is the
        // same code the next test passes to onSuccess with an AlbumUpdateResponse.
        CurlPresenter(album).post("albums/update", mapOf("album_code" to DartSide.ALBUM), AlbumUpdateResponse::class.java, album, 1, false)
        assertTrue(DartSide.idleUntil { slider.adapter?.itemCount == 3 })
        // The saved orders column now holds a JSON array of 3.
        assertEquals(listOf(3), query("SELECT orders FROM albums") { org.json.JSONArray(it.getString(0)).length() })
        // FILE1 stays downloaded, and FILE3 is recorded with downloaded 0.
        assertEquals(listOf("FILE1" to 1, "FILE3" to 0),
            query("SELECT code, downloaded FROM jvt_files WHERE code IN ('FILE1', 'FILE3') ORDER BY code") { it.getString(0) to it.getInt(1) })
    }

    @Test
    fun actionsMarkFilesAndDeleteMusicAndAnErrorIsReported() {
        // Two files and two music rows are added before opening, so the actions below have rows to
        // act on.
        val album = open(DartSide.sampleFolder, "INSERT INTO jvt_files (code, name, downloaded) VALUES ('F42', '42', 0), ('F43', '43', 0)",
            "INSERT INTO album_musics VALUES ('SAMPLE1', 9), ('SAMPLE1', 10)").get()
        // Under code 3, the action for 42 with 2 leaves F42 at 5, the one for 43 with 1 and "1"
        // leaves F43 at 1, and the one for 9 with 3 removes music 9 and keeps 10.
        album.onSuccess(3, OrderResponse(listOf(OrderAction(42, 2), OrderAction(43, 1, "1"), OrderAction(9, 3))))
        assertEquals(listOf(5, 1), query("SELECT downloaded FROM jvt_files WHERE code IN ('F42', 'F43') ORDER BY code") { it.getInt(0) })
        assertEquals(listOf(10), query("SELECT music_id FROM album_musics") { it.getInt(0) })
        // The ErrorResponse's message is shown as a toast.
        album.onSuccess(2, ErrorResponse("album expired"))
        assertEquals("album expired", ShadowToast.getTextOfLatestToast())
        // Orders that do not validate are not saved: the download error is shown.
        album.onSuccess(1, AlbumUpdateResponse(DartSide.ALBUM, null))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(album.getString(R.string.unable_to_download_album_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The orders column still holds 3 entries after the rejected answer.
        assertEquals(listOf(3), query("SELECT orders FROM albums") { org.json.JSONArray(it.getString(0)).length() })
    }

    @Test
    fun backClosesTheScreenAndReleasesThePlayerAndCache() {
        val album = open().get()
        loaded()
        // mediaPlayer is private, so it is read by reflection.
        val player = CurlActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(album) as MediaPlayer
        val cache = File(album.cacheDir, ".images/ai")
        // The page cache folder holds files before back is pressed.
        assertTrue(cache.list()!!.isNotEmpty())
        album.onBackPressed()
        assertTrue(album.isFinishing)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        // The folder empties some time after back, so the test polls instead of checking at once.
        assertTrue(DartSide.idleUntil { cache.list()!!.isEmpty() })
    }

    private fun childResult(album: CurlActivity) {
        val child = Intent(album, MainActivity::class.java)
        album.startActivityForResult(child, 1)
        // Taking the child off the started list lets the next check see only what the result
        // starts.
        shadowOf(album).nextStartedActivity
        // RESULT_OK for request code 1, with no data.
        shadowOf(album).receiveResult(child, Activity.RESULT_OK, null)
    }

    @Test
    fun childResultRelaunchesTheAlbumOrClosesItWithoutImages() {
        // music is set to song in the album row before opening, and it shows up in the relaunch
        // extras.
        val album = open(DartSide.sampleFolder, "UPDATE albums SET music = 'song'").get()
        childResult(album)
        val relaunch = shadowOf(album).nextStartedActivity
        assertEquals(CurlActivity::class.java.name, relaunch.component!!.className)
        assertEquals(listOf(DartSide.ALBUM, "song", "1200x800", "Landscape", "EV1"),
            listOf("albumCode", "musicFileName", "albumSize", "orientation", "eventCode").map { relaunch.getStringExtra(it) })
        // eventType comes as an int extra: 2 for the sample event.
        assertEquals(2, relaunch.getIntExtra("eventType", 0))
        assertTrue(album.isFinishing)

        val empty = reopen().get()
        // Once existsMap is cleared the screen has no images, so the child result closes it with a
        // toast instead of relaunching.
        CurlActivity.existsMap.clear()
        childResult(empty)
        assertNull(shadowOf(empty).nextStartedActivity)
        assertTrue(empty.isFinishing)
        assertEquals(empty.getString(R.string.no_images_available_in_album), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pageIndexSurvivesPauseAndResume() {
        val controller = open()
        val album = controller.get()
        loaded()
        swipe(album.curlView)
        assertEquals(1, album.curlView.getCurrentIndex())
        // Stopping saves the current index to Prefs under current_index.
        controller.pause().stop()
        assertEquals(1, Prefs.getInt(album, "current_index"))
        // Starting again lays the album out from its first sheet; resuming goes back to the saved one.
        controller.start().resume()
        // The index is back to 1 after resume, the saved value.
        assertEquals(1, album.curlView.getCurrentIndex())
    }
}
