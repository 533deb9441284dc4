/*
 * Tests the album screen opened the app's way. A test AlbumServer serves a sample folder, DartSide
 * writes the album database into a fresh MainActivity, pages may be stored encrypted beforehand,
 * and showCurlAlbum's started intent builds CurlActivity. The tests read layouts, colours and
 * window flags, and draw the curl view into a bitmap to check pages. They drive downloads,
 * dialogs, music, the floating menu, page turns and the thumbnail slider with taps and drags.
 * Every controller opened is kept so tearDown can take it down.
 */
package `in`.pellevia.pellevia_flutter.view.activity

import albummodel.AlbumUpdateResponse
import albumserver.AlbumServer
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.database.DbHelper
import `in`.pellevia.app.superstudio.R
import `in`.pellevia.pellevia_flutter.utils.EncryptAndDecryptFiles
import nd.AppConstants
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.util.DataSource
import support.DartSide
import xd.CurlPresenter
import zd.FileStorage
import zd.Prefs
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/** The album screen's orientations, pages, downloads, music, menu, page turns, thumbnails. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CurlActivityTest {
    /**
     * A folder JUnit deletes after each test. Album copies are made in it.
     */
    @get:Rule val tmp = TemporaryFolder()
    /**
     * Started by the first open of a test and reused by later opens. A later open with another
     * folder still gets the first folder's server.
     */
    private var server: AlbumServer? = null
    private val controllers = ArrayList<ActivityController<CurlActivity>>()
    /**
     * The sample pages, in the order existsMap is expected to list them.
     */
    private val pages = listOf("page1.png", "spread1.png", "page2.png")

    @After
    fun tearDown() {
        // runCatching lets the other controllers and the later steps go on when one controller
        // throws.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        server?.stop()
        // Resets DataSource, undoing any file-descriptor transform recordPlayers set.
        DataSource.reset()
    }

    /** Opens the album as the app does; [before] runs on the Dart side's context before showCurlAlbum. */
    private fun open(folder: File = DartSide.sampleFolder, size: String? = null, storedPages: Boolean = false,
                     vararg settings: Pair<String, Any>, before: (Context) -> Unit = {}): CurlActivity {
        val srv = server ?: DartSide.startServer(folder).also { server = it }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // size, when given, is written as the album's size, and the first test shows it choosing
        // the layout.
        DartSide.writeDatabase(main, folder, size = size)
        // With storedPages, each page is stored as encrypt gives it, the same bytes the download
        // test finds after downloading.
        if (storedPages) pages.forEach { store(main, it, EncryptAndDecryptFiles.encrypt(File(folder, it).readBytes())) }
        before(main)
        // settings are added to the studio settings, as can_take_screenshot is in the first test.
        DartSide.invoke(main, "showCurlAlbum", DartSide.studioSettings(srv.baseUrl(), *settings))
        val controller = Robolectric.buildActivity(CurlActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        controllers += controller
        return controller.get()
    }

    /**
     * Creates the parent folders of the storage file before writing.
     */
    private fun store(context: Context, name: String, bytes: ByteArray) =
        FileStorage.getFile(context, name).apply { parentFile!!.mkdirs() }.writeBytes(bytes)

    /** A copy of sample-album whose album plays the music "song" (served as song.mp3 when [served]). */
    private fun albumWithMusic(served: Boolean): File {
        val folder = tmp.newFolder()
        DartSide.sampleFolder.copyRecursively(folder)
        val json = File(folder, "albums/SAMPLE1.json")
        // The album JSON gets the music name song.
        json.writeText(JSONObject(json.readText()).put("music", "song").toString())
        // Only when served is song.mp3 placed in the folder the server serves.
        if (served) File(folder, "song.mp3").writeBytes(SONG)
        return folder
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * The map has to be non-empty, so this cannot pass before any page is registered.
     */
    private fun allDownloaded() = CurlActivity.existsMap.isNotEmpty() && CurlActivity.existsMap.values.all { it }

    /** A finger's tap: down and up on the view, then the click it posts. */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        // Idling 100 ms runs the click the view posts after the up event.
        idle(100)
    }

    private fun drag(view: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        val y = view.height / 2f
        // Down, one move at the midpoint and up, all timed 20 ms after the start. There is no
        // idling, so the index is read straight after the up event.
        listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to (fromX + toX) / 2, MotionEvent.ACTION_UP to toX)
            .forEach { (action, x) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, action, x, y, 0)) }
    }

    /** The colours the curl view shows at index [i] (by default the current one): the left and the right page's middle. */
    private fun spread(album: CurlActivity, i: Int? = null): List<Int> {
        val view = album.curlView
        // When i is given, the view's index is set before drawing.
        i?.let { view.setCurrentIndex(it) }
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        // Samples a quarter and three quarters of the width on the middle row: one point on the
        // left page and one on the right.
        return listOf(shot.getPixel(view.width / 4, view.height / 2), shot.getPixel(3 * view.width / 4, view.height / 2))
    }

    @Test
    fun eachSizeOpensItsLayoutWithRatioColoursAndScreenshotRule() {
        // size, layout, the curl view's ratio on this portrait display (height:width), screenshots allowed
        listOf(listOf("1200x800", R.layout.activity_curl_landscape, "800:1200", false),
            listOf("800x1200", R.layout.activity_curl_portrait, "1200:800", false),
            listOf("1000x1000", R.layout.activity_curl_square, "1000:1000", true)).forEach { (size, layout, ratio, shots) ->
            val album = open(size = size as String, storedPages = true, settings = *arrayOf("can_take_screenshot" to shots as Boolean))
            val b = album.activityCurlLandscapeBinding
            // The size is each check's message, so a failure names its case.
            assertEquals(size, layout, b.root.sourceLayoutResId)
            assertEquals(size, ratio, (b.curlView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
            assertArrayEquals(intArrayOf(0xFF203040.toInt(), 0xFF405060.toInt()), (b.root.background as GradientDrawable).colors)
            assertEquals(0xFF203040.toInt(), (b.curlView.background as ColorDrawable).color)
            assertEquals(0xFF3060C0.toInt(), b.fab5.backgroundTintList!!.defaultColor)
            // FLAG_SECURE is set exactly when screenshots are not allowed: set for the two
            // 1200-sided sizes, clear for 1000x1000.
            assertEquals(size, !shots, album.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        }
    }

    @Test
    @Config(qualifiers = "w720dp-h480dp-land")
    fun pageProviderGivesTheDownloadedPagesWithSplitSpreadsAndGreyMissingHalves() {
        val album = open()
        // No pages are stored, so they come from the server here.
        assertTrue(DartSide.idleUntil { allDownloaded() })
        idle(1000)
        // With no page turn, the first view shows the right half of page1, a double page.
        assertEquals(ORANGE, spread(album)[1])
        // Sheet 0's back and sheet 1's front are the spread's halves (green | yellow); page2 is the
        // left of the next spread with a grey missing right half; page1's left half closes the album.
        assertEquals(listOf(GREEN, YELLOW), spread(album, 1))
        assertEquals(listOf(BLUE, GREY), spread(album, 2))
        assertEquals(RED, spread(album, 3)[0])
    }

    @Test
    fun pendingImagesAreDownloadedWithProgressStoredAndFlagged() {
        val album = open()
        val b = album.activityCurlLandscapeBinding
        // Before any download, every page is registered as missing, in pages order.
        assertEquals(pages, CurlActivity.existsMap.filterValues { !it }.keys.toList())
        assertTrue(DartSide.idleUntil { allDownloaded() })
        idle(1000)
        assertEquals(100, b.progressBar.progress)
        assertEquals("100%", b.progressText.text.toString())
        // Each stored file holds the sample's bytes as encrypt gives them.
        pages.forEach { assertArrayEquals(it, EncryptAndDecryptFiles.encrypt(File(DartSide.sampleFolder, it).readBytes()), FileStorage.getFile(album, it).readBytes()) }
        // Each file is marked downloaded. The names are the page files without .png, in code
        // order.
        DbHelper(album).getWritableDatabase().rawQuery("SELECT name FROM jvt_files WHERE downloaded = 1 ORDER BY code", null).use { c ->
            assertEquals(listOf("page1", "spread1", "page2"), generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList())
        }
        // The latest wake lock is no longer held once the downloads end.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals(View.VISIBLE, b.imageviewSliderRecyclerView.visibility)
        // One thumbnail for each of the three spreads.
        assertEquals(3, b.imageviewSliderRecyclerView.adapter!!.itemCount)
    }

    @Test
    fun offlineDialogRetryDownloadsOnceOnline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // The current network is kept so it can be put back before the retry.
        val online = cm.activeNetworkInfo
        // A disconnected Wi-Fi network makes the screen see no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
        val album = open()
        // 1.5 s of looper time lets the screen reach its offline dialog.
        idle(1500)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(album.getString(R.string.check_connection), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Nothing was downloaded while offline.
        assertFalse(CurlActivity.existsMap.values.any { it })
        shadowOf(cm).setActiveNetworkInfo(online)
        // The positive button retries, now online.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(DartSide.idleUntil { allDownloaded() })
    }

    @Test
    fun invalidAlbumAnswerShowsErrorDialogWhoseRetryReloadsAndCancelCloses() {
        val folder = tmp.newFolder().also { DartSide.sampleFolder.copyRecursively(it) }
        // A stub album holding only its code, for the BROKEN requests below.
        File(folder, "albums/BROKEN.json").writeText("""{"code": "BROKEN"}""")
        val album = open(folder, storedPages = true)
        idle(1000)
        val slider = album.activityCurlLandscapeBinding.imageviewSliderRecyclerView
        fun errorDialog(): AlertDialog {
            val before = ShadowDialog.getLatestDialog()
            CurlPresenter(album).post("albums/update", mapOf("album_code" to "BROKEN"), AlbumUpdateResponse::class.java, album, 1, false)
            // A new dialog is detected by identity against the one showing before the post.
            assertTrue(DartSide.idleUntil { ShadowDialog.getLatestDialog() !== before })
            return (ShadowDialog.getLatestDialog() as AlertDialog).also {
                assertEquals(album.getString(R.string.unable_to_download_album_message), it.findViewById<TextView>(android.R.id.message)!!.text.toString())
            }
        }
        // The slider is hidden first, so its coming back shows the retry rebuilt the content.
        tap(album.activityCurlLandscapeBinding.fab1)
        assertEquals(View.INVISIBLE, slider.visibility)
        errorDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(100)
        assertEquals(View.VISIBLE, slider.visibility) // startContent ran again: the stored album is shown
        assertFalse(album.isFinishing)
        // The negative button closes the screen.
        errorDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(100)
        assertTrue(album.isFinishing)
    }

    private val players = ArrayList<MediaPlayer>()

    /** The player, told a file descriptor, records the file's path (and offset) as its data source. */
    private fun recordPlayers() {
        // Every player created is recorded. Each reports a duration of 600000 ms with no
        // preparation delay.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        DataSource.setFileDescriptorTransform { fd, offset -> "${pathOf(fd)}@$offset" }
    }

    /**
     * Reads the descriptor's private fd field by reflection and resolves its /proc/self/fd link to
     * the open file's path. This needs a system with /proc.
     */
    private fun pathOf(fd: FileDescriptor): String =
        Files.readSymbolicLink(Paths.get("/proc/self/fd/" + FileDescriptor::class.java.getDeclaredField("fd").apply { isAccessible = true }.getInt(fd))).toString()

    /**
     * single() throws unless exactly one player was created since players was last cleared. The
     * result is null while that player is not playing.
     */
    private fun playing(): DataSource? = players.single().let { if (it.isPlaying) shadowOf(it).dataSource else null }
    /**
     * Built from the canonical path, so it matches the resolved /proc link, with offset 0.
     */
    private fun songSource(context: Context) = DataSource.toDataSource("${FileStorage.getFile(context, "song.mp3").canonicalPath}@0")

    @Test
    fun storedMusicPlaysTogglesWithItsButtonAndFollowsPauseResume() {
        recordPlayers()
        // The song is stored before showCurlAlbum, so it can play without a download.
        val album = open(albumWithMusic(served = false), storedPages = true) { store(it, "song.mp3", SONG) }
        val controller = controllers.last()
        assertEquals(songSource(album), playing())
        // The first tap stops the music and stores true under the music key. The second plays it
        // again and stores false.
        tap(album.activityCurlLandscapeBinding.fab5)
        assertEquals(null, playing())
        assertTrue(Prefs.getBoolean(album, AppConstants.getMusicPrefKey()))
        tap(album.activityCurlLandscapeBinding.fab5)
        assertEquals(songSource(album), playing())
        assertFalse(Prefs.getBoolean(album, AppConstants.getMusicPrefKey()))
        // Pausing the screen stops the music, and resuming plays it again.
        controller.pause()
        assertEquals(null, playing())
        controller.resume()
        assertEquals(songSource(album), playing())
    }

    @Test
    fun missingMusicIsDownloadedThenPlayedAndUnreadableMusicFallsBackToTheDefault() {
        recordPlayers()
        val album = open(albumWithMusic(served = true), storedPages = true)
        // The song is not stored, so it plays only after its download.
        assertTrue(DartSide.idleUntil { players.single().isPlaying })
        assertEquals(songSource(album), playing())
        assertArrayEquals(SONG, FileStorage.getFile(album, "song.mp3").readBytes())

        // Cleared so single() sees only the second screen's player.
        players.clear()
        // From now on, setting the stored song as the data source throws, so the second screen
        // falls back to the default_music.mp3 asset.
        ShadowMediaPlayer.addException(songSource(album), IOException("not audio"))
        // The server started by the first open serves this open too, and its folder also holds
        // song.mp3.
        val again = open(albumWithMusic(served = true), storedPages = true)
        val default = again.assets.openFd("default_music.mp3")
        assertEquals(DataSource.toDataSource(default.fileDescriptor, default.startOffset, default.length), playing())
    }

    @Test
    @Config(qualifiers = "w720dp-h480dp-land")
    fun floatingMenuOpensAndClosesInLandscapeAndSquare() {
        // A stored album opens with its menu open; the menu button closes it and opens it again.
        val land = open(storedPages = true).activityCurlLandscapeBinding
        val res = land.root.resources
        idle(1000)
        assertEquals(View.VISIBLE, land.fabLayout1.visibility)
        // The open menu sits standard_120 along X, and closing it returns it to 0.
        assertEquals(res.getDimension(R.dimen.standard_120), land.fabLayout1.translationX)
        tap(land.fab); idle(1000)
        assertEquals(View.GONE, land.fabLayout1.visibility)
        assertEquals(0f, land.fabLayout1.translationX)
        tap(land.fab); idle(1000)
        assertEquals(View.VISIBLE, land.fabLayout1.visibility)
        assertEquals(res.getDimension(R.dimen.standard_120), land.fabLayout1.translationX)

        val square = open(size = "1000x1000", storedPages = true).activityCurlLandscapeBinding
        idle(1000)
        assertEquals(View.VISIBLE, square.fabLayout1.visibility)
        assertEquals(res.getDimension(R.dimen.square_image_icon_y_axis), square.fabLayout1.translationY)
        // In the square layout the menu moves along Y, and the button starts turned 180 degrees.
        assertEquals(180f, square.fab.rotation)
        tap(square.fab); idle(1000)
        assertEquals(-180f, square.fab.rotation)
        // Closing the square menu also hides the slider.
        assertEquals(View.INVISIBLE, square.imageviewSliderRecyclerView.visibility)
        assertEquals(View.GONE, square.fabLayout1.visibility)
        assertEquals(0f, square.fabLayout1.translationY)
        tap(square.fab); idle(1000)
        // -180 and 180 degrees show the button the same way up.
        assertEquals(180f, Math.abs(square.fab.rotation))
        assertEquals(res.getDimension(R.dimen.square_image_icon_y_axis), square.fabLayout1.translationY)
    }

    @Test
    @Config(qualifiers = "w720dp-h480dp-land")
    fun pagesTurnWithTheArrowButtonsAndByDraggingThePage() {
        val album = open(storedPages = true)
        val b = album.activityCurlLandscapeBinding
        idle(1000)
        assertEquals(0, album.curlView.getCurrentIndex())
        // 10 s of looper time lets each page turn finish before the index is read.
        tap(b.fab3); idle(10_000)
        assertEquals(1, album.curlView.getCurrentIndex())
        tap(b.fab3); idle(10_000) // a second tap still turns the page
        assertEquals(2, album.curlView.getCurrentIndex())
        tap(b.fab4); idle(10_000)
        assertEquals(1, album.curlView.getCurrentIndex())
        val w = album.curlView.width.toFloat()
        // A drag from right to left turns forward, and one from left to right turns back.
        drag(album.curlView, w * 0.8f, w * 0.2f)
        assertEquals(2, album.curlView.getCurrentIndex())
        drag(album.curlView, w * 0.2f, w * 0.8f)
        assertEquals(1, album.curlView.getCurrentIndex())
    }

    @Test
    @Config(qualifiers = "w720dp-h480dp-land")
    fun sliderShowsOneThumbnailPerSpreadJumpsToTheTappedOneAndToggles() {
        val album = open(storedPages = true)
        val b = album.activityCurlLandscapeBinding
        val slider = b.imageviewSliderRecyclerView
        idle(1000)
        assertEquals(View.VISIBLE, slider.visibility)
        assertEquals(3, slider.adapter!!.itemCount)
        // The third thumbnail is the last spread.
        val last = slider.findViewHolderForAdapterPosition(2)!!.itemView
        // page2 is the left half of its spread: the right slot stays empty
        assertEquals(View.INVISIBLE, last.findViewById<View>(R.id.imageview_slider_recyclerview_resource_imageView2)!!.visibility)
        // Tapping a thumbnail moves the curl view to that spread's index.
        tap(last)
        assertEquals(2, album.curlView.getCurrentIndex())
        // fab1 hides the slider and then shows it again, with the same three items.
        tap(b.fab1)
        assertEquals(View.INVISIBLE, slider.visibility)
        tap(b.fab1)
        assertEquals(View.VISIBLE, slider.visibility)
        assertEquals(3, slider.adapter!!.itemCount)
    }

    companion object {
        /**
         * 3000 bytes, each its index times 7 cut to a byte. The tests compare them byte for byte
         * with the stored song.
         */
        private val SONG = ByteArray(3000) { (it * 7).toByte() }
        /**
         * The middle colours of the sample pages' halves, as drawn by the curl view.
         */
        private val RED = 0xFFC82828.toInt()
        private val ORANGE = 0xFFE07828.toInt()
        private val GREEN = 0xFF28A028.toInt()
        private val YELLOW = 0xFFDCC828.toInt()
        private val BLUE = 0xFF2828C8.toInt()
        /**
         * The colour drawn for a missing half page.
         */
        private val GREY = Color.rgb(180, 180, 180)
    }
}
