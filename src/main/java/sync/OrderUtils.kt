package sync

import albummodel.AlbumUpdateResponse
import android.content.ContentValues
import app.database.DbHelper
import com.google.gson.JsonParseException
import db.GsonParser
import model.OrderList
import java.io.File

/**
 * Reads and saves an album-update answer ({"code": ..., "orders": [...]}, see
 * AlbumUpdateResponse).
 */
object OrderUtils {

    /** The answer's orders; null when it does not parse or holds no orders. */
    @JvmStatic
    fun toOrders(json: String): OrderList? {
        return try {
            // The orders are taken as text from the answer and parsed again as an OrderList. An
            // answer with no orders gives null.
            val orders = GsonParser().fromJson(json, AlbumUpdateResponse::class.java).orders ?: return null
            GsonParser().fromJson(orders.toString(), OrderList::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * Stores the orders in the album's row and records every file they name in jvt_files, as
     * downloaded (1) when it is already under [storageDir] and pending (0) otherwise.
     */
    @JvmStatic
    fun saveOrders(json: String, db: DbHelper, storageDir: File) {
        val response = GsonParser().fromJson(json, AlbumUpdateResponse::class.java)
        val database = db.getWritableDatabase()
        val album = ContentValues()
        album.put("orders", response.orders.toString())
        // Matched by the answer's code. When no album row matches, nothing is updated, yet the
        // files below are still recorded.
        database.update("albums", album, "code = ?", arrayOf(response.code))
        // toOrders parses the same json again. When it gives null, no file is recorded.
        for (order in toOrders(json) ?: OrderList()) {
            for (connector in order.fileConnectors.orEmpty()) {
                val info = connector.fileInfo ?: continue
                val file = ContentValues()
                // Downloaded only when prefix + suffix exists in storageDir: "p1" and ".jpg" check
                // storageDir/p1.jpg.
                file.put("downloaded", if (File(storageDir, "${info.prefix}${info.suffix}").exists()) 1 else 0)
                // Update first and insert only when no row has this code. A file named by several
                // connectors or orders keeps one row.
                if (database.update("jvt_files", file, "code = ?", arrayOf(info.code)) == 0) {
                    file.put("code", info.code)
                    file.put("name", info.prefix)
                    file.put("extension", info.suffix)
                    file.put("size", info.size)
                    database.insert("jvt_files", null, file)
                }
            }
        }
    }
}
