/*
 * Wraps one on-device SQLite database, opened read-write when the helper is built, and answers
 * queries about albums, events and jvt files. It also reads and writes the shared
 * CurlActivity.existsMap, which maps URLs to a downloaded (true) or pending (false) flag. Each
 * album stores its orders as JSON text in one column. loadAlbumOrders parses that text into Order,
 * FileConnector and FileInfo objects and keeps only the connectors for the current MainActivity
 * screen display; the size and count methods build on its result. One helper is shared through the
 * companion's getOrCreate, and callers must close every Cursor it returns.
 */
package app.database

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import db.GsonParser
import `in`.pellevia.pellevia_flutter.view.activity.CurlActivity
import `in`.pellevia.pellevia_flutter.view.activity.MainActivity
import org.json.JSONArray
import model.FileConnector
import model.FileInfo
import model.Order
import model.OrderList
import zd.AppLogger

class DbHelper(ctx: Context?) {
	private val ctx = ctx
	/**
	 * The `!!` throws when the context is null. Without a create flag, openDatabase throws if the
	 * file does not already exist.
	 */
	private val DB_PATH = ctx!!.getDatabasePath("pelleviaMobile.db").path
	private var db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE)
	/**
	 * db, database and defaultDb all hold the same connection object, so a query through any of
	 * them reaches the same database.
	 */
	private var database = db
	private var defaultDb = database

	/**
	 * The open connection, for writers outside this class (OrderUtils saves orders and files).
	 */
	fun getWritableDatabase(): SQLiteDatabase = db

	/**
	 * Removes every album_musics row with this music_id; if no row matches, nothing changes.
	 */
	fun deleteMusic(musicId: Int) {
		val id = musicId.toString()
		db.delete("album_musics", "music_id=?", arrayOf(id))
	}

	/**
	 * The inner join yields one row per matching connector, so a file linked by several connectors
	 * with the tag appears more than once. The caller closes the cursor.
	 */
	fun queryFilesWithTag() : Cursor {
		val queryFilesByTag = "SELECT files.code, files.name, files.size, files.extension, files.downloaded from jvt_files files INNER JOIN jvt_file_connectors jvtFileConnectors ON " +
				"files.code = jvtFileConnectors.jvt_file_code AND " +
				"jvtFileConnectors.tag = \"" + AppConfig.languageTags() + "\""
		return db.rawQuery(queryFilesByTag, null)
	}

	fun emptyQuery() : Cursor {
		return defaultDb.rawQuery("", null)
	}

	fun emptyAlbumQuery(albumId: String) : Cursor {
		return db.rawQuery("", null)
	}

	fun emptyEventQuery(eventId: String) : Cursor {
		return defaultDb.rawQuery("", null)
	}

	/**
	 * True as soon as the map holds any entry, whether downloaded or pending; any exception while
	 * reading gives false.
	 */
	fun hasCurlEntries(albumId: String): Boolean {
		return try {
			CurlActivity.existsMap.size > 0
		} catch (e: Exception) {
			false
		}
	}

	/**
	 * Pending URLs are the entries whose flag is false. For example, {a: true, b: false} yields
	 * [b].
	 */
	fun getPendingUrls(albumId: String): List<String> {
		return CurlActivity.existsMap
			.filter { !it.value }
			.keys
			.toList()
	}

	fun noUrlsPending(albumId: String): Boolean {
		return CurlActivity.existsMap.filter { !it.value }.isEmpty()
	}

	fun isDownloadComplete(albumId: String): Boolean {
		return CurlActivity.existsMap.filter { !it.value }.isEmpty()
	}

	fun hasNoPendingUrls(albumId: String): Boolean {
		return getPendingUrls(albumId).isEmpty()
	}

	/**
	 * With the same {a: true, b: false} map, this returns 1, and countPendingUrls also returns 1.
	 */
	fun countDownloadedUrls(albumId: String): Int {
		return CurlActivity.existsMap.filter { it.value }.size
	}

	fun countPendingUrls(albumId: String): Int {
		return CurlActivity.existsMap.filter { !it.value }.size
	}

	/**
	 * True when the album row's enabled flag is 1; false for any other value or a missing row.
	 */
	fun isAlbumEnabled(albumId: String): Boolean {
		val cur = db.rawQuery("SELECT enabled FROM albums WHERE code = ?", arrayOf(albumId))
		// When there is no row, moveToFirst is false and the && skips getInt.
		val enabled = cur.moveToFirst() && cur.getInt(0) == 1
		cur.close()
		return enabled
	}

	fun queryAlbumMusic(albumId : String) : Cursor {
		val albumCode = "code=? "
		val albumCodeArg = arrayOf(albumId)
		return db.query("albums", arrayOf("music"), albumCode, albumCodeArg, null, null, null)
	}

	@SuppressLint("Range")
	fun isLoginNotRequired(eventId: String): Boolean {
		val eventID   = "code=?"
		val eventIdentity  = arrayOf(eventId)
		val login_required = arrayOf("login_required")
		val cur = db.query( "events", login_required, eventID, eventIdentity, null, null, null)
		// Only the first matching row is read. A stored 0 means login is not required, and any
		// other value or a missing row means it is.
		val number = if (cur.moveToFirst()) cur.getInt(cur.getColumnIndex("login_required")) else 1
		cur.close()
		return number == 0
	}

	/**
	 * The cursor's columns are event_code, size and type, in that order; the caller closes it.
	 */
	fun queryAlbumInfo(albumId : String) : Cursor {
		var albumCode = "code=? "
		var albumCodeArg = arrayOf(albumId)
		var cur = db.query( "albums", arrayOf("event_code", "size", "type"), albumCode, albumCodeArg, null, null, null)
		return cur
	}

	// Sum of the first connector's file size per order, in MB; 1 when the sum is 0
	fun getAlbumSizeMb(albumId : String) : Int {
		// Orders come already filtered by screen display, so "first connector" means the first one
		// for that screen. Example: 3,145,728 + 2,097,152 = 5,242,880 bytes gives 5. Integer
		// division truncates, so a 500,000-byte sum gives 0.
		val sum = loadAlbumOrders(albumId).sumOf { order ->
			order.fileConnectors?.firstOrNull()?.fileInfo?.size ?: 0
		}
		val sizeMb = if (sum == 0) 1 else sum / 1024 / 1024
		return sizeMb
	}

	fun countAlbumOrders(albumId: String): Int {
		// Counts only the orders that keep at least one connector for the current screen display.
		return loadAlbumOrders(albumId).size
	}

	@SuppressLint("Range")
	fun loadAlbumOrders(albumId : String): OrderList {
		var entities = OrderList()
		var cursor = db.rawQuery("SELECT orders from albums where code = ?", arrayOf(albumId))
		// Only the first matching row is read. The `!!` throws if its orders column is NULL.
		if (cursor != null && cursor.count != 0) {
			cursor.moveToFirst()
			var ordersRaw = cursor.getString(cursor.getColumnIndex("orders"))
			cursor.close()
			AppLogger.log("DbHelper: ", "inside isTemporaryUrlAvailable if " + ordersRaw)
			entities = parseOrders(ordersRaw!!)
			// keep only the connectors for the current screen display, then drop orders left without any
			for (order in entities) {
				order.fileConnectors = order.fileConnectors?.filterTo(ArrayList()) {
					it != null && it.screenDisplay == MainActivity.getScreenDisplay()
				}
			}
			// Drops the orders whose connector list became empty after filtering.
			entities.removeAll { it.fileConnectors!!.isEmpty() }
			return entities
		}
		cursor?.close()
		// With no matching row, the result is an empty OrderList built by parsing an empty JSON
		// array.
		return GsonParser().fromJson("[]", OrderList::class.java)
	}

	@SuppressLint("Range")
	fun queryEventType(eventId : String) : Cursor {
		var eventID   = "code=?"
		var eventIdentity  = arrayOf(eventId)
		var name      = arrayOf("type")
		var cur       = db.query( "events", name, eventID, eventIdentity, null, null, null)
		return cur
	}

	@SuppressLint("Range")
	fun queryEventName(eventId : String) : Cursor {
		var eventID   = "code=?"
		var eventIdentity  = arrayOf(eventId)
		var name      = arrayOf("name")
		var cur       = db.query( "events", name, eventID, eventIdentity, null, null, null)
		return cur
	}

	@SuppressLint("Range")
	fun getEventName(eventId : String) : String {
		var eventName : String = ""
		// The loop overwrites eventName on each row, so the last row's name wins. With no row, the
		// result stays the empty initial value.
		var cur       = queryEventName(eventId)
		if (cur.count > 0) {
			cur.moveToFirst()
			do {
				eventName = cur.getString(cur.getColumnIndex("name"))
			} while (cur.moveToNext())
		}
		cur.close()
		return eventName
	}

	/**
	 * JSONArray throws on malformed text, and getString or getInt throws when a key is missing, so
	 * one bad order fails the whole parse. Each connector's nested jvt_file object supplies the
	 * FileInfo fields. When an array's length is 0, the range 0..-1 is empty and its loop does not
	 * run.
	 */
	private fun parseOrders(ordersRaw: String): OrderList {
		val list = OrderList()
		val ordersArray = JSONArray(ordersRaw)
		for (i in 0..(ordersArray.length() - 1)) {
			val jvtFileConnectors = ordersArray.getJSONObject(i).getJSONArray("jvt_file_connectors")
			val fileConnectors = mutableListOf<FileConnector>()
			for (j in 0..(jvtFileConnectors.length() - 1)) {
				val code  : String   = jvtFileConnectors.getJSONObject(j).getString("code")
				val fileInfo: FileInfo?
				fileInfo = (FileInfo(
					jvtFileConnectors.getJSONObject(j).getJSONObject("jvt_file").getString("code"),
					jvtFileConnectors.getJSONObject(j).getJSONObject("jvt_file").getString("extension"),
					jvtFileConnectors.getJSONObject(j).getJSONObject("jvt_file").getInt("mode"),
					jvtFileConnectors.getJSONObject(j).getJSONObject("jvt_file").getString("name"),
					jvtFileConnectors.getJSONObject(j).getJSONObject("jvt_file").getInt("size")
				))
				val name: String?   = jvtFileConnectors.getJSONObject(j).getString("name")
				val screen: Int?   = jvtFileConnectors.getJSONObject(j).getInt("screen_display")
				fileConnectors += (FileConnector(code, fileInfo, name, screen))
			}
			val orderCode: String? = ordersArray.getJSONObject(i).getString("code")
			val imageType = ordersArray.getJSONObject(i).getInt("image_type")
			val priority = ordersArray.getJSONObject(i).getInt("priority")
			val lastUpdatedAt = ordersArray.getJSONObject(i).getInt("last_updated_at")
			val originalFileName: String? = ordersArray.getJSONObject(i).getString("original_file_name")
			list.add(Order(orderCode, imageType, fileConnectors, lastUpdatedAt, originalFileName, priority))
		}
		return list

	}

	/**
	 * Updates every jvt_files row with this name, so several rows sharing a name all change.
	 */
	fun updateDownloaded(downloaded: Int, name: String) {
		val jvtFile = "jvt_files"
		val value = ContentValues()
		value.put("downloaded", downloaded)
		val whereClause = "name=?"
		val whereArgs = arrayOf(name)
		db.update(jvtFile, value, whereClause, whereArgs)
	}

	fun setUrlFlag(flag: Int, url: String) {
		// A flag of 1 stores true (downloaded) and any other value stores false, replacing any
		// earlier entry for the URL.
		CurlActivity.existsMap[url] = (flag == 1)
	}

	companion object {
		private var instance: DbHelper? = null

		fun getInstance(): DbHelper? {
			return instance
		}

		fun setInstance(instance: DbHelper?) {
			DbHelper.instance = instance
		}

		/**
		 * Synchronized makes the check-then-create step atomic among getOrCreate callers. ctx is
		 * used only when no instance exists, and after setInstance(null) the next call opens a new
		 * connection.
		 */
		@Synchronized
		fun getOrCreate(ctx: Context): DbHelper {
			if (getInstance() == null) {
				setInstance(DbHelper(ctx))
			}
			return getInstance()!!
		}
	}
}
