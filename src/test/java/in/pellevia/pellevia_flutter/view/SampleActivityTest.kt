package `in`.pellevia.pellevia_flutter.view

import android.content.Intent
import android.graphics.Bitmap
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.DartSide
import java.io.File

/** SampleActivity groups the payload's image paths per album and loads their bitmaps. */
@RunWith(RobolectricTestRunner::class)
class SampleActivityTest {

    /**
     * albumPaths, albumCount and bitmapCache are private, so they are read by reflection.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> SampleActivity.field(name: String): T =
        SampleActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    @Test
    fun groupsThePathsPerAlbumAndLoadsTheirBitmaps() {
        val app = RuntimeEnvironment.getApplication()
        val flutterDir = File(app.applicationInfo.dataDir, "app_flutter/pages").apply { mkdirs() }
        File(DartSide.sampleFolder, "page2.png").copyTo(File(flutterDir, "p1.png"))
        File(DartSide.sampleFolder, "spread1.png").copyTo(File(flutterDir, "p3.png"))
        // The files are hashed where they lie under app_flutter. Both pictures' MD5s hold an "a", so both take
        // slot 0 of album 1 and the later one stays; the missing file's slot follows the hash of its full path.
        val payload = """{"items": [{"albumId": 1, "path": "pages/p1.png"}, {"albumId": 2, "path": "pages/missing.png"},
            {"albumId": 1, "path": "pages/p3.png"}]}"""
        // The album id travels as the string "1", not as an int extra.
        val intent = Intent(app, SampleActivity::class.java).putExtra("key", payload).putExtra("albumId", "1")

        // setup() runs create, start and resume, so the fields below are filled by then.
        val activity = Robolectric.buildActivity(SampleActivity::class.java, intent).setup().get()

        val paths = activity.field<Map<Int, List<String>>>("albumPaths")
        // Album 1 has two slots: p3 replaced p1 in slot 0, and slot 1 stays empty.
        assertEquals(listOf("pages/p3.png", ""), paths[1])
        // Sorted because the missing file's slot depends on its path's hash.
        assertEquals(listOf("", "pages/missing.png"), paths[2]!!.sorted())
        // Two distinct album ids give two albums.
        assertEquals(2, activity.field<Int>("albumCount"))
        val bitmaps = activity.field<Map<String, Bitmap>>("bitmapCache").mapValues { "${it.value.width}x${it.value.height}" }
        // p1's bitmap is absent because its slot was taken; the missing file still gets a 10x10
        // bitmap.
        assertEquals(mapOf("pages/p3.png" to "96x32", "pages/missing.png" to "10x10"), bitmaps)
        // The default screen is portrait, so the 36:12 ratio is swapped.
        assertEquals("12:36", (activity.curl.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
    }
}
