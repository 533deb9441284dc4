/*
 * Checks DiskImageCache with native graphics under Robolectric. A key that was never put makes
 * getBitmapFromDiskCache throw IllegalStateException. With the builder's size set to 1, putting a
 * second noise image makes the first unreadable, while the second still reads back at full width.
 */
package ce

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DiskImageCacheTest {

    /** An opaque noise image of 500x500: its PNG is about 0.75 MB. */
    private fun noise(seed: Int): Bitmap {
        val random = Random(seed)
        // Or-ing each random pixel with 0xFF000000 sets its alpha byte to full, so the image is
        // opaque. The random colours keep its encoded size near the figure above.
        return Bitmap.createBitmap(IntArray(500 * 500) { random.nextInt() or 0xFF000000.toInt() }, 500, 500, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun missingKeysThrowAndTheSizeBoundEvictsTheOldest() {
        // Going by the size above, a bound of 1 holds one of these images but not two, so the
        // second put has to push one out.
        val cache = DiskImageCache(DiskImageCache.Builder(RuntimeEnvironment.getApplication(), ".images/test").setSize(1))
        assertThrows(IllegalStateException::class.java) { cache.getBitmapFromDiskCache("never-put") }

        cache.put("first", noise(1))
        assertEquals(500, cache.getBitmapFromDiskCache("first").width)
        cache.put("second", noise(2))
        // first went in before second, so first is the one evicted.
        assertThrows(IllegalStateException::class.java) { cache.getBitmapFromDiskCache("first") }
        assertEquals(500, cache.getBitmapFromDiskCache("second").width)
    }
}
