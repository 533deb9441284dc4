package helpers

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import app.database.DbHelper
import keys.AlbumKeys
import org.json.JSONArray
import org.json.JSONObject

/**
 * The images of an album still to download: the jvt_files rows (code, name, extension) of the
 * album's order files (first connector of each order for the current screen display) whose
 * "downloaded" is 0 or unset, and the "albums/image" request that asks for them.
 */
object ImageRequestHelper {

    /**
     * {"page_status": pageStatus, "album_code": id, "images": [pending file names]}; "images" is
     * empty when nothing is pending.
     */
    @JvmStatic
    fun buildImageRequest(pageStatus: Int, id: String, db: DbHelper, context: Context): JSONObject {
        val images = JSONArray()
        val cursor = getUnDownloadedImages(pageStatus, id, db)
        while (cursor.moveToNext()) {
            // Columns 1 and 2 are name and extension, joined with no separator added.
            images.put(cursor.getString(1) + cursor.getString(2))
        }
        cursor.close()
        return JSONObject()
            .put(AlbumKeys.pageStatusKey(), pageStatus)
            .put(AlbumKeys.serverIdKey(), id)
            .put("images", images)
    }

    /** One row per pending image of album [id]; count 0 when all are downloaded. */
    @JvmStatic
    fun getUnDownloadedImages(pageStatus: Int, id: String, db: DbHelper): Cursor {
        // Orders with no connector, file info or code are skipped instead of failing.
        val codes = db.loadAlbumOrders(id).mapNotNull { it.fileConnectors?.firstOrNull()?.fileInfo?.code }
        // An empty IN () is not valid SQL, so no codes gives an empty cursor with the same three
        // columns.
        if (codes.isEmpty()) {
            return MatrixCursor(arrayOf("code", "name", "extension"))
        }
        return db.getWritableDatabase().rawQuery(
            "SELECT code, name, extension FROM jvt_files WHERE IFNULL(downloaded, 0) = 0 AND code IN (" +
                codes.joinToString(",") { "?" } + ")",
            codes.toTypedArray()
        )
    }
}
