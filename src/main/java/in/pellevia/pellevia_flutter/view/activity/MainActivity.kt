/*
 * Bridges a Flutter screen to native Android code over the "pelleviaNative" method channel. Dart
 * calls arrive in handleMethodCall in the companion object, which answers emulator and
 * developer-mode checks, saves and reads files through FileStorage, and opens albums. For
 * "showCurlAlbum" the call arguments are first written into companion fields, shared by every
 * instance and exposed through getters. showAlbum then reads album, music and event rows from
 * DbHelper, fills CurlActivity's static maps with each order's file status, and starts
 * CurlActivity with the gathered values as extras. The settings must be stored before showAlbum
 * runs, because it logs them and forwards canTakeScreenshot.
 */
package `in`.pellevia.pellevia_flutter.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Build.BOARD
import android.os.Build.BRAND
import android.os.Build.DEVICE
import android.os.Build.HOST
import android.os.Build.MANUFACTURER
import android.os.Build.MODEL
import android.os.Build.PRODUCT
import android.provider.Settings
import app.database.DbHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import zd.AppLogger
import zd.FileStorage

class MainActivity: FlutterActivity() {
    /**
     * Must match the channel name used on the Dart side, or calls from Flutter never reach this
     * handler.
     */
    private val channelName = "pelleviaNative"
    /**
     * Transparent mode makes the Flutter view draw with a see-through background instead of an
     * opaque one.
     */
    override fun getBackgroundMode(): BackgroundMode {
        return BackgroundMode.transparent
    }
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // "FlutterSharedPreferences" is the file the Dart shared_preferences plugin writes, and it
        // stores its keys with a "flutter." prefix.
        val sharedPrefs = getSharedPreferences("FlutterSharedPreferences",
            Context.MODE_PRIVATE)

        sharedPrefs.getBoolean("flutter.screen_shot", false)
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // The handler is set after plugin registration and passes this activity instance into the
        // static dispatcher, so each call works against the activity that configured the engine.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName).setMethodCallHandler { call, result ->
            handleMethodCall(this, call, result)
        }
    }
    /**
     * The annotation silences the lint warning that getColumnIndex can return -1. showAlbum
     * returns true once CurlActivity is started.
     */
    @SuppressLint("Range")
    private fun showAlbum(albumCode: String): Boolean {

        val TAG = "MainActivity :: "

        // These values are the ones stored by the showCurlAlbum call that led here.
        AppLogger.log(TAG, "showAlbum :: studioId = $studioId")
        AppLogger.log(TAG, "showAlbum :: publicPath = $publicPath")
        AppLogger.log(TAG, "showAlbum :: screenDisplay = $screenDisplay")
        AppLogger.log(TAG, "showAlbum :: albumViewBackgroundColor = $albumViewBackgroundColor")
        AppLogger.log(TAG, "showAlbum :: iconColor = $iconColor")
        AppLogger.log(TAG, "showAlbum :: iconBackgroundColor = $iconBackgroundColor")
        AppLogger.log(TAG, "showAlbum :: studioLogoBackgroundColor = $studioLogoBackgroundColor")


        // Three queries run in turn on one cursor variable, and each cursor is closed before the
        // variable is reassigned.
        val dbRef = DbHelper.getOrCreate(this)
        var cursor = dbRef.queryAlbumInfo(albumCode)
        var eventCode: String? = null
        var orientation: String? = null
        var albumType: Int? = null
        var eventType: Int? = null
        var updatedAt: Int? = null
        var albumSize: String? = null
        // Only the first row is read. With no row, every field stays null, and the eventCode check
        // below then returns false.
        if (cursor.count > 0) {
            if(cursor.moveToFirst()) {
                eventCode = cursor.getString(cursor.getColumnIndex("event_code")) ?: ""
                albumType = cursor.getInt(cursor.getColumnIndex("type"))
                updatedAt = 10
                albumSize = cursor.getString(cursor.getColumnIndex("size")) ?: ""
                // Size is stored as "<width>x<height>"
                val dimensions = albumSize!!.split('x')
                // For a size of "1200x800", 1200 > 800 gives "Landscape"; "800x1200" gives
                // "Portrait"; "800x800" gives "Square". A size without two numeric parts, such as
                // the empty fallback, makes the index or toInt throw.
                orientation = if(dimensions[0].toInt() > dimensions[1].toInt()){
                    "Landscape"
                } else if (dimensions[0].toInt() < dimensions[1].toInt()){
                    "Portrait"
                }else{
                    "Square"
                }
            }
        }
        cursor.close()


        var musicFileName = ""
        // Music is optional. Without a row, musicFileName stays empty and the album still opens.
        cursor = dbRef.queryAlbumMusic(albumCode)
        if (cursor.count > 0) {
            if(cursor.moveToFirst()) {
                musicFileName = cursor.getString(cursor.getColumnIndex("music")) ?: ""
            }
        }
        cursor.close()


        // eventCode is only set when an album row is found, so an unknown albumCode starts
        // nothing and reports false.
        cursor = dbRef.queryEventType(eventCode ?: return false)
        // If no event row matches, eventType stays null and the launch goes ahead.
        if (cursor.count > 0) {
            if(cursor.moveToFirst()) {
                eventType = cursor.getInt(cursor.getColumnIndex("type"))
            }
        }
        cursor.close()

        // Both maps are static, so they are cleared first to drop entries left from an album
        // opened earlier.
        CurlActivity.existsMap.clear()
        CurlActivity.indexMap.clear()
        dbRef.loadAlbumOrders(albumCode).forEach {

            // The key is the base name and extension of the first file joined together. When
            // there are no file connectors, both parts become the text "null", giving "nullnull".
            val outputFilePath = "${(it.fileConnectors?.firstOrNull()?.fileInfo)?.prefix}${(it.fileConnectors?.firstOrNull()?.fileInfo)?.suffix}"
            // The image type is stored for the entry, so an order without one throws.
            CurlActivity.indexMap[outputFilePath] = it.type!!
            // Records whether each order's file is already in FileStorage, under the same key as
            // its type in indexMap.
            CurlActivity.existsMap[outputFilePath] = FileStorage.getFile(this,outputFilePath).exists()

            AppLogger.log(
                TAG,
                "CurlActivity.imageDownloadStatusMap :: Hasmap-> ${(it.fileConnectors?.firstOrNull()?.fileInfo)?.prefix} :: ${(it.fileConnectors?.firstOrNull()?.fileInfo)?.suffix}"
            )
            // The two logs below show the relative and absolute paths FileStorage resolves for the
            // same key.
            AppLogger.log(
                TAG,
                "CurlActivity.imageDownloadStatusMap :: Hasmap-> ${FileStorage.getFile(
                    this,
                    outputFilePath
                ).path}"
            )
            AppLogger.log(
                TAG,
                "CurlActivity.imageDownloadStatusMap :: Hasmap-> ${FileStorage.getFile(
                    this,
                    outputFilePath
                ).absolutePath}"
            )
        }

        // albumType, updatedAt and eventType are nullable Ints, so putExtra stores them as boxed
        // Serializable values rather than int extras.
        val intent = Intent(
            applicationContext,
            CurlActivity::class.java
        )
        intent.putExtra("eventCode", eventCode)
        intent.putExtra("albumCode", albumCode)
        intent.putExtra("albumType", albumType)
        intent.putExtra("updatedAt", updatedAt)
        intent.putExtra("musicFileName", musicFileName)
        intent.putExtra("albumSize", albumSize)
        intent.putExtra("eventType", eventType)
        intent.putExtra("orientation", orientation)
        intent.putExtra("isNeedToRefresh", true)
        // Set from "can_take_screenshot" in the same showCurlAlbum call.
        intent.putExtra("canTakeScreenshot", canTakeScreenshot)
        startActivity(intent)
        return true
    }



    /**
     * State here lives for the whole process and is not tied to one activity. Each showCurlAlbum
     * call overwrites it, and the getters give other classes read-only access.
     */
    companion object{
        private var studioId = ""
        private var publicPath = "https://cdn.albums.example/media/"
        private var screenDisplay = 2
        private var albumViewBackgroundColor = ""
        private var iconColor = ""
        private var iconBackgroundColor = ""
        private var studioLogoBackgroundColor = ""
        private var progressBarColor = ""
        private var canTakeScreenshot = false

        fun getStudioId() = studioId
        fun getPublicPath() = publicPath
        fun getScreenDisplay() = screenDisplay
        fun getAlbumViewBackgroundColor() = albumViewBackgroundColor
        fun getIconColor() = iconColor
        fun getIconBackgroundColor() = iconBackgroundColor
        fun getStudioLogoBackgroundColor() = studioLogoBackgroundColor
        fun getProgressBarColor() = progressBarColor


        /**
         * Runs on the channel's calling thread and matches on the method name. Each branch answers
         * through result.
         */
        private fun handleMethodCall(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {

            when (call.method ?: return) {
                "isRunningOnEmulator" -> {

                    try {
                        // Any exception while probing build properties is reported to Dart as
                        // false.
                        result.success(activity.isEmulator())
                    } catch (e: Exception) {
                        result.success(false)
                    }
                }
                "showCurlAlbum" -> {

                    // Every argument is forced non-null. A missing one throws partway through, so
                    // the fields assigned before it already hold the new values.
                    val albumCode = call.argument<String>("albumCode")!!

                    studioId = call.argument<String>("studioId")!!
                    publicPath = call.argument<String>("public_path")!!
                    screenDisplay = call.argument<Int>("screen_display")!!
                    albumViewBackgroundColor = call.argument<String>("album_view_background_color")!!
                    iconColor = call.argument<String>("icon_color")!!
                    iconBackgroundColor = call.argument<String>("icon_background_color")!!
                    studioLogoBackgroundColor = call.argument<String>("studio_logo_background_color")!!
                    progressBarColor = call.argument<String>("progress_bar_color")!!
                    canTakeScreenshot = call.argument<Boolean>("can_take_screenshot")!!

                    // The result tells whether the album screen was started (false for an
                    // unknown album); the Dart caller does not learn when it closes.
                    result.success(activity.showAlbum(albumCode))

                }
                "saveFile" -> {

                    val fileName = call.argument<String>("fileName")!!
                    val fileData = call.argument<ByteArray>("fileData")!!
                    // Stored under fileName, the same name "getFile" later passes to
                    // FileStorage.readFile.
                    FileStorage.saveFile(activity, fileName, fileData)
                    result.success(true)

                }
                "getFile" -> {

                    val fileName = call.argument<String>("fileName")!!
                    // Whatever readFile returns for the name is sent back to Dart unchanged.
                    result.success(FileStorage.readFile(activity, fileName))

                }
                "sample" -> {

                    // This only obtains the database helper and returns null. Any setup work that
                    // happens inside getOrCreate is the side effect this call relies on.
                    DbHelper.getOrCreate(activity)
                    // Dart receives null; only the side effect of the call above matters.
                    result.success(null)

                }
                "isDeveloperModeEnabled" -> {

                    try {
                        // The default of 0 applies when the setting is absent, so only a stored
                        // value of 1 reports developer mode as on.
                        val developmentSettingEnabled = Settings.Secure.getInt(
                            activity.contentResolver,
                            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                            0
                        )
                        AppLogger.log("MainActivity", "isDeveloperModeEnabled $developmentSettingEnabled")
                        result.success(developmentSettingEnabled == 1)
                    } catch (e: Exception) {
                            result.success(false)
                    }
                }

            }
        }
    }

    // Heuristic check of build properties typical for emulators
    fun isEmulator(): Boolean {
        // The first test needs every listed property to match Google's sdk_gphone images. The
        // return below needs just one clue. Since && binds tighter than ||, a QC_Reference_Phone
        // board counts only when the manufacturer is not Xiaomi, and a generic brand counts only
        // with a generic device.
        val fingerprint = Build.FINGERPRINT
        if (fingerprint.startsWith("google/sdk_gphone_")
            && fingerprint.endsWith(":user/release-keys")
            && Build.MANUFACTURER == "Google" && Build.PRODUCT.startsWith("sdk_gphone_") && Build.BRAND == "google" && Build.MODEL.startsWith(
                "sdk_gphone_"
            )
        ) {
            return true
        }
        return fingerprint.contains("generic")
                || fingerprint.contains("unknown")
                || MODEL.contains("google_sdk")
                || MODEL.contains("Emulator")
                || MODEL.contains("Android SDK built for x86")
                || "QC_Reference_Phone" == BOARD && !"Xiaomi".equals(MANUFACTURER, ignoreCase = true)
                || MANUFACTURER.contains("Genymotion")
                || HOST.startsWith("Build")
                || BRAND.startsWith("generic") && DEVICE.startsWith("generic")
                || PRODUCT == "google_sdk"
    }




}
