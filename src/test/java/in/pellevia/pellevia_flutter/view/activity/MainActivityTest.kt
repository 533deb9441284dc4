/*
 * Tests MainActivity's "pelleviaNative" method-channel handler under Robolectric by calling
 * methods as the Dart side would, either through DartSide.invoke or through the local replies
 * helper. Tests that touch albums first write the album database with DartSide.writeDatabase. They
 * then call showCurlAlbum with studio settings and check three things: the static getters on
 * MainActivity, the static existsMap and indexMap on CurlActivity, and the intent that was
 * started. Those statics keep their values from one channel call to the next within a test, and
 * the screen-display test depends on that order.
 */
package `in`.pellevia.pellevia_flutter.view.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import app.database.DbHelper
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import support.DartSide
import java.io.File

/** The Flutter host MainActivity, driven through the "pelleviaNative" channel. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own activity
     * that has been taken through setup.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Every reply the handler sends to one call (DartSide.invoke cannot tell null from none). */
    private fun replies(method: String, arguments: Any? = null): List<Any?> {
        // Errors are recorded by their code and notImplemented as a plain string, so the whole
        // list can be compared against literal values.
        val got = ArrayList<Any?>()
        // The list is read as soon as invokeMethod returns, so only replies sent during the call
        // itself are counted.
        MethodChannel(main.flutterEngine!!.dartExecutor.binaryMessenger, "pelleviaNative").invokeMethod(method, arguments,
            object : MethodChannel.Result {
                override fun success(result: Any?) { got += result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { got += errorCode }
                override fun notImplemented() { got += "notImplemented" }
            })
        return got
    }

    /**
     * The public path points at loopback port 1, where these tests start no server.
     */
    private fun settings(vararg overrides: Pair<String, Any>) = DartSide.studioSettings("http://127.0.0.1:1/", *overrides)

    @Test
    fun startIsTransparentAndSetsTheChannelHandler() {
        // The cast throws ClassCastException if the decor background is not a ColorDrawable.
        assertEquals(Color.TRANSPARENT, (main.window.decorView.background as ColorDrawable).color)
        // Any reply at all shows that the handler is registered; false is the answer when no
        // developer setting has been written.
        assertEquals(listOf(false), replies("isDeveloperModeEnabled"))
    }

    @Test
    fun isRunningOnEmulatorFollowsTheBuildProperties() {
        // Robolectric's build properties ("robolectric", host "unknown") match no emulator rule.
        assertEquals(false, DartSide.invoke(main, "isRunningOnEmulator"))
        // The channel answer must match the activity's own isEmulator result.
        assertEquals(main.isEmulator(), DartSide.invoke(main, "isRunningOnEmulator"))
        // Changing only the fingerprint is enough to turn the answer to true.
        ShadowBuild.setFingerprint("generic/sdk/x86:11/RSR1/1:userdebug/test-keys")
        assertEquals(true, DartSide.invoke(main, "isRunningOnEmulator"))
    }

    @Test
    fun isDeveloperModeEnabledOnlyForOne() {
        // MainActivity reads Settings.Secure under the Global name. On a device Secure redirects this
        // moved-to-global name to Global; Robolectric does not (a Global-only 1 reads as 0 here), so
        // the value is stored in both tables, as a device's redirected write would be seen.
        fun setting(value: Int): Any? {
            Settings.Global.putInt(main.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, value)
            Settings.Secure.putInt(main.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, value)
            return DartSide.invoke(main, "isDeveloperModeEnabled")
        }
        assertEquals(false, DartSide.invoke(main, "isDeveloperModeEnabled"))
        assertEquals(true, setting(1))
        // A value of 2 reads as false, so only exactly 1 counts as enabled, not any non-zero
        // value.
        assertEquals(false, setting(2))
        assertEquals(false, setting(0))
    }

    @Test
    fun saveFileStoresTheBytesUnderTheAppsFiles() {
        val bytes = byteArrayOf(1, 2, 3, 127)
        // The file name may contain a subfolder; the save answers true and creates albums/ as
        // needed.
        assertEquals(listOf(true), replies("saveFile", mapOf("fileName" to "albums/a.bin", "fileData" to bytes)))
        // Saved files land under dataDir/app_flutter.
        val stored = File(main.dataDir, "app_flutter/albums/a.bin")
        assertArrayEquals(bytes, stored.readBytes())
    }

    @Test
    fun getFileAnswersTheStoredBytesOrNull() {
        val bytes = "page".toByteArray()
        DartSide.invoke(main, "saveFile", mapOf("fileName" to "p.png", "fileData" to bytes))
        // A stored file comes back as a ByteArray, which is why the result is cast.
        assertArrayEquals(bytes, DartSide.invoke(main, "getFile", mapOf("fileName" to "p.png")) as ByteArray)
        // A missing file is answered as success with null, not as an error.
        assertEquals(listOf(null), replies("getFile", mapOf("fileName" to "missing.png")))
    }

    @Test
    fun sampleObtainsTheDbHelperAndAnswersNull() {
        DartSide.writeDatabase(main)
        assertEquals(listOf(null), replies("sample"))
        // writeDatabase cleared the DbHelper instance, so a non-null instance here shows that the
        // sample call created it.
        assertNotNull(DbHelper.getInstance())
    }

    @Test
    fun showCurlAlbumKeepsSettingsFillsMapsAndStartsTheAlbum() {
        DartSide.writeDatabase(main)
        // The music column is filled so that the started intent carries musicFileName.
        DbHelper.getOrCreate(main).getWritableDatabase().execSQL("UPDATE albums SET music = ?", arrayOf("song.mp3"))
        DartSide.invoke(main, "saveFile", mapOf("fileName" to "page1.png", "fileData" to byteArrayOf(1)))
        // This stale entry is seeded beforehand; the exact-map check below proves existsMap is
        // replaced, not merged into.
        CurlActivity.existsMap["stale.png"] = true
        assertEquals(listOf(true), replies("showCurlAlbum", settings("can_take_screenshot" to true)))

        assertEquals("7", MainActivity.getStudioId())
        assertEquals("http://127.0.0.1:1/", MainActivity.getPublicPath())
        assertEquals(2, MainActivity.getScreenDisplay())
        assertEquals("203040,405060", MainActivity.getAlbumViewBackgroundColor())
        assertEquals("3060C0", MainActivity.getIconBackgroundColor())
        assertEquals("40C040", MainActivity.getProgressBarColor())
        // The keys are the album's three pages. Only page1.png is true, because only that file was
        // saved before the call.
        assertEquals(mapOf("page1.png" to true, "spread1.png" to false, "page2.png" to false), CurlActivity.existsMap)
        assertEquals(mapOf("page1.png" to 2, "spread1.png" to 2, "page2.png" to 1), CurlActivity.indexMap)

        // nextStartedActivity takes the intent off the shadow's queue, so a second read would not
        // see it again.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CurlActivity::class.java.name, intent.component!!.className)
        val x = intent.extras!!
        assertEquals("SAMPLE1", x.getString("albumCode"))
        assertEquals("EV1", x.getString("eventCode"))
        // With an album size of 1200x800, width is greater than height, which gives Landscape; see
        // orientationFollowsTheAlbumSize for Square and Portrait.
        assertEquals("Landscape", x.getString("orientation"))
        assertEquals("1200x800", x.getString("albumSize"))
        assertEquals("song.mp3", x.getString("musicFileName"))
        assertEquals(2, x.getInt("eventType"))
        assertEquals(1, x.getInt("albumType"))
        assertTrue(x.getBoolean("canTakeScreenshot"))
    }

    @Test
    fun unmatchedMethodGetsNoReply() {
        // An unknown method gets neither notImplemented nor an error. Only replies can tell this
        // empty result apart from a null reply.
        assertEquals(emptyList<Any?>(), replies("noSuchMethod"))
    }

    @Test
    fun showCurlAlbumForUnknownAlbumAnswersFalseAndStartsNothing() {
        DartSide.writeDatabase(main)
        // The album code does not exist in the written database, so the answer is false.
        assertEquals(listOf(false), replies("showCurlAlbum", settings("albumCode" to "NOPE")))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun missingScreenDisplayThrowsBeforeLaterSettings() {
        DartSide.writeDatabase(main)
        // A first, complete call sets every static to its default value. The intent it starts is
        // then taken off the queue, so the null check below sees only what the failing call
        // started.
        DartSide.invoke(main, "showCurlAlbum", settings())
        shadowOf(main).nextStartedActivity
        assertThrows(NullPointerException::class.java) {
            // Removing screen_display from the map makes the handler throw, and the exception
            // reaches the caller through invokeMethod.
            DartSide.invoke(main, "showCurlAlbum", settings("studioId" to "8", "icon_color" to "000001") - "screen_display")
        }
        // studioId already reads "8", so it is stored before screen_display is read.
        assertEquals("8", MainActivity.getStudioId())
        // The icon colour is still FFFFFF from the first call rather than 000001, so it is stored
        // only after screen_display.
        assertEquals("FFFFFF", MainActivity.getIconColor())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun orientationFollowsTheAlbumSize() {
        for ((size, orientation) in listOf("1000x1000" to "Square", "800x1200" to "Portrait")) {
            // The size override rewrites albums.size, and the orientation is derived from that
            // column.
            DartSide.writeDatabase(main, size = size)
            DartSide.invoke(main, "showCurlAlbum", settings())
            assertEquals(orientation, shadowOf(main).nextStartedActivity.getStringExtra("orientation"))
        }
    }
}
