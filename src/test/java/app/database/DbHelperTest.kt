/*
 * The tests run under Robolectric against the database DartSide.writeDatabase builds. The names
 * they expect, such as SAMPLE1, EV1, LOGO1, FILE1 and FILE2, are rows of that database. Each test
 * adds its own rows through sql() and album(), then compares DbHelper's answers with plain string
 * rows read by rows().
 */
package app.database

import android.database.Cursor
import `in`.pellevia.pellevia_flutter.view.activity.CurlActivity
import `in`.pellevia.pellevia_flutter.view.activity.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.DartSide

/** DbHelper's public queries over the database the Dart side writes. */
@RunWith(RobolectricTestRunner::class)
class DbHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the database is written only on first use, before DbHelper.getOrCreate opens it.
     */
    private val db: DbHelper by lazy { DartSide.writeDatabase(context); DbHelper.getOrCreate(context) }

    /**
     * The vararg arrives as an array, which execSQL binds to the statement's ? marks in order.
     */
    private fun sql(statement: String, vararg args: Any) = db.getWritableDatabase().execSQL(statement, args)

    /**
     * Each row becomes a list of its column values as strings. The sequence ends when moveToNext
     * is false, and use closes the cursor.
     */
    private fun rows(cursor: Cursor): List<List<String?>> = cursor.use {
        generateSequence { if (it.moveToNext()) (0 until it.columnCount).map { c -> it.getString(c) } else null }.toList()
    }

    /** An order with one connector per (file name, size, screen display). */
    private fun order(code: String, vararg files: Triple<String, Int, Int>) = JSONObject()
        .put("code", code).put("image_type", 1).put("priority", 1).put("last_updated_at", 1).put("original_file_name", "$code.png")
        .put("jvt_file_connectors", JSONArray(files.map { (name, size, screen) ->
            JSONObject().put("code", "C$name").put("name", name).put("screen_display", screen).put("jvt_file",
                JSONObject().put("code", "F$name").put("extension", ".png").put("mode", 1).put("name", name).put("size", size))
        }))

    /**
     * Every album made here belongs to event EV1, has size 1200x800 and music m.mp3, and stores
     * its orders as JSON array text.
     */
    private fun album(code: String, vararg orders: JSONObject) =
        sql("INSERT INTO albums (code, event_code, size, type, music, orders, enabled) VALUES (?, 'EV1', '1200x800', 1, 'm.mp3', ?, 1)",
            code, JSONArray(orders.toList()).toString())

    @Test
    fun albumInfoAndMusicComeFromTheAlbumRow() {
        // Event code, size and type come back as strings.
        assertEquals(listOf(listOf("EV1", "1200x800", "1")), rows(db.queryAlbumInfo("SAMPLE1")))
        album("ALB2")
        assertEquals(listOf(listOf("m.mp3")), rows(db.queryAlbumMusic("ALB2")))
        // An unknown code gives an empty cursor, not an error.
        assertEquals(0, db.queryAlbumInfo("NOPE").count)
    }

    @Test
    fun eventTypeAndNameLastRowWins() {
        assertEquals(listOf(listOf("2")), rows(db.queryEventType("EV1")))
        assertEquals("Sample Wedding", db.getEventName("EV1"))
        // A second EV1 row with a new name changes the answer, so the last row wins.
        sql("INSERT INTO events (code, name, type, login_required) VALUES (?, ?, ?, ?)", "EV1", "Renamed", 6, 1)
        assertEquals("Renamed", db.getEventName("EV1"))
        assertEquals("", db.getEventName("NOPE"))
    }

    @Test
    fun loginNotRequiredOnlyForZero() {
        sql("INSERT INTO events (code, name, type, login_required) VALUES (?, ?, ?, ?)", "EV2", "Private", 1, 1)
        sql("INSERT INTO events (code, name, type, login_required) VALUES (?, ?, ?, ?)", "EV3", "Other", 1, 2)
        // Only login_required 0 counts as not required. Values 1 and 2 and an unknown event give
        // false.
        assertTrue(db.isLoginNotRequired("EV1"))
        assertFalse(db.isLoginNotRequired("EV2"))
        assertFalse(db.isLoginNotRequired("EV3"))
        assertFalse(db.isLoginNotRequired("NOPE"))
    }

    @Test
    fun ordersKeepTheCurrentScreenDisplaysConnectors() {
        // The activity must exist so that showCurlAlbum can be invoked on it to set the screen
        // display.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val db = this.db
        // O1 has a1 on display 1 and a2 on display 2. O2 has only b1, on display 1.
        album("ALB2", order("O1", Triple("a1", 1, 1), Triple("a2", 1, 2)), order("O2", Triple("b1", 1, 1)))
        fun show(screen: Int): List<Pair<String?, List<String?>>> {
            DartSide.invoke(main, "showCurlAlbum", DartSide.studioSettings("http://127.0.0.1:1/", "screen_display" to screen))
            assertEquals(screen, MainActivity.getScreenDisplay())
            return db.loadAlbumOrders("ALB2").map { o -> o.code to o.fileConnectors!!.map { it.name } }
        }
        assertEquals(listOf("O1" to listOf("a1"), "O2" to listOf("b1")), show(1))
        // On display 2, O2 has no connector left and drops out of the list entirely.
        assertEquals(listOf("O1" to listOf("a2")), show(2))
        assertTrue(db.loadAlbumOrders("NOPE").isEmpty())
    }

    @Test
    fun albumSizeIsWholeMegabytesOrOneWhenEmpty() {
        assertEquals(0, db.getAlbumSizeMb("SAMPLE1")) // 370 bytes truncate to 0
        album("BIG", order("O1", Triple("x", 2 * 1048576, 2)), order("O2", Triple("y", 1048575, 2)))
        // 2097152 + 1048575 = 3145727 bytes, and 3145727 / 1048576 truncates to 2.
        assertEquals(2, db.getAlbumSizeMb("BIG"))
        album("EMPTY", order("O1", Triple("z", 0, 2)))
        // Zero bytes, like an unknown album, gives 1 and not 0.
        assertEquals(1, db.getAlbumSizeMb("EMPTY"))
        assertEquals(1, db.getAlbumSizeMb("NOPE"))
    }

    @Test
    fun filesWithTagJoinTheLanguageTag() {
        // The tag xx-YY matches no language tag, so FILE1 stays out of the result.
        sql("INSERT INTO jvt_file_connectors (code, jvt_file_code, tag) VALUES (?, ?, ?)", "CFR", "FILE1", "xx-YY")
        sql("INSERT INTO jvt_file_connectors (code, jvt_file_code, tag) VALUES (?, ?, ?)", "CTAG", "FILE2", AppConfig.languageTags())
        // A false key sorts before true, so LOGO1 comes first and the other rows keep their order.
        assertEquals(listOf(listOf("LOGO1", "logo", "110", ".png", "0"), listOf("FILE2", "spread1", "131", ".png", "0")),
            rows(db.queryFilesWithTag()).sortedBy { it[0] != "LOGO1" })
    }

    @Test
    fun urlFlagsMarkPendingAndDownloaded() {
        // The map is cleared before any flag is set, so the first hasCurlEntries check sees none.
        CurlActivity.existsMap.clear()
        assertFalse(db.hasCurlEntries("A"))
        // Flags 0 and 2 both count as pending and only 1 as downloaded: b and c are pending, and a
        // is downloaded.
        db.setUrlFlag(1, "a"); db.setUrlFlag(0, "b"); db.setUrlFlag(2, "c")
        assertTrue(db.hasCurlEntries("A"))
        assertEquals(listOf("b", "c"), db.getPendingUrls("A"))
        assertEquals(2, db.countPendingUrls("A"))
        assertEquals(1, db.countDownloadedUrls("A"))
        // All three completion checks stay false while any name is pending.
        assertFalse(db.noUrlsPending("A") || db.isDownloadComplete("A") || db.hasNoPendingUrls("A"))
        db.setUrlFlag(1, "b"); db.setUrlFlag(1, "c")
        assertTrue(db.noUrlsPending("A") && db.isDownloadComplete("A") && db.hasNoPendingUrls("A"))
    }

    @Test
    fun deleteMusicRemovesEveryRowOfThatMusic() {
        // Music 5 belongs to both albums A and B, and both rows go.
        for ((album, music) in listOf("A" to 5, "B" to 5, "A" to 6)) sql("INSERT INTO album_musics VALUES (?, ?)", album, music)
        db.deleteMusic(5)
        assertEquals(listOf(listOf("A", "6")), rows(db.getWritableDatabase().rawQuery("SELECT * FROM album_musics", null)))
    }

    @Test
    fun updateDownloadedMarksEveryRowWithTheName() {
        // A second row named page1 shows that the match is by name, so FILE1 and FILE1B both
        // become 1 while FILE2 stays 0.
        sql("INSERT INTO jvt_files (code, name, extension, size, downloaded) VALUES (?, ?, ?, ?, 0)", "FILE1B", "page1", ".jpg", 5)
        db.updateDownloaded(1, "page1")
        assertEquals(listOf(listOf("FILE1", "1"), listOf("FILE1B", "1"), listOf("FILE2", "0")),
            rows(db.getWritableDatabase().rawQuery("SELECT code, downloaded FROM jvt_files WHERE code LIKE 'FILE1%' OR code = 'FILE2' ORDER BY code", null)))
    }
}
