/*
 * Tests OrderUtils against the sample album file. toOrders gives null unless the answer holds an
 * orders array. saveOrders writes the orders to albums, updates known jvt_files rows and inserts
 * new ones, and marks as downloaded 1 only those files already present in the storage folder.
 */
package sync

import app.database.DbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.DartSide
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OrderUtilsTest {
    private val albumJson = File(DartSide.sampleFolder, "albums/${DartSide.ALBUM}.json").readText()

    @Test
    fun toOrdersIsNullUnlessTheAnswerHoldsOrders() {
        assertNull(OrderUtils.toOrders("not json"))
        // Here orders is an object rather than an array, which is also rejected.
        assertNull(OrderUtils.toOrders("""{"code": "A1", "orders": {"code": "ORD1"}}"""))
        assertNull(OrderUtils.toOrders("""{"code": "A1"}"""))
        assertEquals(listOf("ORD1", "ORD2", "ORD3"), OrderUtils.toOrders(albumJson)!!.map { it.code })
    }

    @Test
    fun saveOrdersUpdatesKnownFilesAndInsertsNewOnes() {
        val app = RuntimeEnvironment.getApplication()
        DartSide.writeDatabase(app)
        val db = DbHelper.getOrCreate(app)
        // FILE3 is removed so that saveOrders must insert it rather than update it.
        db.getWritableDatabase().execSQL("DELETE FROM jvt_files WHERE code = 'FILE3'")
        db.getWritableDatabase().execSQL("UPDATE albums SET orders = '[]'")
        val storage = File(app.cacheDir, "stored").apply { mkdirs() }
        // Only page1.png exists in storage, so it alone is expected to read as downloaded 1.
        File(storage, "page1.png").writeText("stored")

        OrderUtils.saveOrders(albumJson, db, storage)

        val files = db.getWritableDatabase().rawQuery(
            "SELECT code, name, extension, size, downloaded FROM jvt_files WHERE code LIKE 'FILE%' ORDER BY code", null
        ).use { c -> generateSequence { if (c.moveToNext()) (0..4).joinToString(" ") { c.getString(it) } else null }.toList() }
        // The name and extension are stored in separate columns, as in "page1" and ".png". FILE3
        // comes back inserted with downloaded 0.
        assertEquals(listOf("FILE1 page1 .png 131 1", "FILE2 spread1 .png 131 0", "FILE3 page2 .png 108 0"), files)
        assertEquals(3, db.countAlbumOrders(DartSide.ALBUM))
    }
}
