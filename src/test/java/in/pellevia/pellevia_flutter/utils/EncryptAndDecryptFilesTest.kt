/*
 * Encrypts a sample PNG with EncryptAndDecryptFiles.encrypt, stores it in the cache folder and
 * decrypts it with decryptBitmaps. For the single page type the result is one bitmap, the same as
 * the decoded original. For the double page type it is two bitmaps, each half the original's width
 * and its full height, holding its left and right halves pixel for pixel.
 */
package `in`.pellevia.pellevia_flutter.utils

import android.graphics.BitmapFactory
import database.PageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import support.DartSide
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EncryptAndDecryptFilesTest {

    @Test
    fun aStoredPageDecryptsToItsBitmapAndADoublePageToItsHalves() {
        val app = RuntimeEnvironment.getApplication()
        val png = File(DartSide.sampleFolder, "spread1.png").readBytes()
        val original = BitmapFactory.decodeByteArray(png, 0, png.size)
        // The stored file holds the encrypted bytes, as a downloaded page would.
        val stored = File(app.cacheDir, "spread1.png").apply { writeBytes(EncryptAndDecryptFiles.encrypt(png)) }

        val single = EncryptAndDecryptFiles.decryptBitmaps(stored, app, PageType.singlePageType())
        assertEquals(1, single.size)
        assertEquals(true, single[0].sameAs(original))

        val halves = EncryptAndDecryptFiles.decryptBitmaps(stored, app, PageType.doublePageType())
        // Integer division: for a width of 101, half is 50, and column 100 is compared with
        // neither half.
        val half = original.width / 2
        assertEquals(listOf(half to original.height, half to original.height), halves.map { it.width to it.height })
        for (x in 0 until half) for (y in 0 until original.height) {
            assertEquals(original.getPixel(x, y), halves[0].getPixel(x, y))
            // The right half's column x is the original's column half + x.
            assertEquals(original.getPixel(half + x, y), halves[1].getPixel(x, y))
        }
    }
}
