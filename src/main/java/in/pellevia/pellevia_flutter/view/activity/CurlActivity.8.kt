package `in`.pellevia.pellevia_flutter.view.activity

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.StrictMode
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.binding.ActivityCurlLandscapeBinding
import app.binding.ActivityCurlSquareBinding
import app.binding.CurlPortraitBinding
import app.database.CurlQueries
import app.database.DbHelper
import ae.ColorUtils
import de.DialogBuilder
import je.PageItem
import sd.ActivityCallback
import xd.ContentCallback
import xd.CurlPresenter
import yd.PageCallback
import zd.AppLogger
import zd.FileStorage
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.net.HttpURLConnection
import java.net.URL

/**
 * 
 * An [Activity] that creates 3D animations with a [CurlView].
 *
 */
class CurlActivity : AppCompatActivity(),
    ActivityCallback,
    PageCallback,
    ContentCallback {
    companion object {
        val cachedMusicFlags = HashMap<String, Boolean>()
        var cachedIntValues = HashMap<String, Int>()

        class MusicDownloadTask(
            private val curlActivity: CurlActivity,
            private val index: Int,
            private val musicName: String,
            private val audioUrl: String
        ) : AsyncTask<String, Int, Boolean>() {
            override fun doInBackground(vararg params: String): Boolean {
                val musicdirectory = FileStorage.musicDirectory(curlActivity)
                if (!musicdirectory.exists()) {
                    musicdirectory.mkdir()
                }
                val fileDir = File(musicdirectory, "/")
                if (!fileDir.exists()) {
                    fileDir.mkdir()
                }
                val urlAudio: String = MainActivity.urlAlbumMusic + "/" + musicName
                AppLogger.log("CurlActivity : ", "DownloadAlbumMusic()  " + musicName + " :: " + urlAudio + " ")
                // The file is named after the music name with ".mp3" added; onPostExecute rebuilds
                // the same name through FileStorage.file, so both paths must resolve to the same
                // directory.
                val selectedMusicFile = File(fileDir, musicName + ".mp3")
                try {
                    // Permitting all thread-policy operations affects whichever thread runs this
                    // task, not only this download.
                    val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                    StrictMode.setThreadPolicy(policy)
                    // A file already on disk counts as success, so a partial file left by a failed
                    // copy would be played as-is on the next attempt.
                    if (selectedMusicFile.exists()) {
                        return true
                    } else {
                        val url = URL(urlAudio)
                        AppLogger.log("CurlActivity : ", "DownloadAlbumMusic() inside if() $audioUrl ")
                        var urlConnection = url.openConnection() as HttpURLConnection
                        val code = urlConnection.responseCode
                        // A 403 on the probe request ends the download with false; any other
                        // status falls through to a second, fresh GET connection for the body.
                        if (code == 403) {
                            if (urlConnection.responseCode == 403) {
                                // Only the music task reports a 403 back to the activity, passing
                                // the page index so that page can be reloaded with the "4" marker.
                                curlActivity.loadImageAt(index, "4")
                                return false
                            } else {
                                return false
                            }
                        }
                        urlConnection = url.openConnection() as HttpURLConnection
                        urlConnection.requestMethod = "GET"
                        urlConnection.doInput = true
                        urlConnection.connect()
                        AppLogger.log("CurlActivity: ", "AUDIO: " + urlConnection.inputStream)
                        val inputStream = urlConnection.inputStream
                        // Both streams are closed by use even when the copy throws; the catch
                        // below then reports false.
                        inputStream.use { input ->
                            FileOutputStream(selectedMusicFile).use { output ->
                                val bufferSize = 1024
                                // Copies in 1024-byte chunks until the connection's stream ends.
                                input.copyTo(output, bufferSize)
                            }
                        }
                        return true
                    }
                } catch (e: Exception) {
                    AppLogger.log("Exception 1: ", e.message + "  " + selectedMusicFile)
                    return false
                }
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                try {
                    // A null result throws here and is swallowed by the surrounding catch, so it
                    // behaves like false.
                    if (result!!) {
                        val path =
                            FileStorage.file(curlActivity, "$musicName.mp3").absolutePath
                        curlActivity.playMusicFile(path)
                    }
                } catch (e: Exception) {
                    // Playback failures are ignored.
                }
            }
        }

        class LogoDownloadTask(private val curlActivity: CurlActivity, private val logoName: String, private val extension: String) :
            AsyncTask<String, Int, Boolean>() {
            override fun doInBackground(vararg params: String): Boolean {
                val musicdirectory = FileStorage.musicDirectory(curlActivity)
                if (!musicdirectory.exists()) {
                    musicdirectory.mkdir()
                }
                val fileDir = File(musicdirectory, "/")
                if (!fileDir.exists()) {
                    fileDir.mkdir()
                }
                val urlAudio: String = MainActivity.urlAlbumMusic + "/" + logoName
                AppLogger.log("CurlActivity : ", "DownloadAlbumMusic()  " + logoName + " :: " + urlAudio + " ")
                // Unlike the music task, the logo keeps the caller's extension, which must include
                // its leading dot if one is wanted.
                val selectedMusicFile = File(fileDir, "$logoName$extension")
                try {
                    val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                    StrictMode.setThreadPolicy(policy)
                    if (selectedMusicFile.exists()) {
                        return true
                    } else {
                        val url = URL(urlAudio)
                        AppLogger.log("CurlActivity : ", "DownloadAlbumMusic() inside if()  ")
                        var urlConnection = url.openConnection() as HttpURLConnection
                        val code = urlConnection.responseCode
                        if (code == 403) {
                            if (urlConnection.responseCode == 403) {
                                return false
                            } else {
                                return false
                            }
                        }
                        urlConnection = url.openConnection() as HttpURLConnection
                        urlConnection.requestMethod = "GET"
                        urlConnection.doInput = true
                        urlConnection.connect()
                        AppLogger.log("CurlActivity: ", "AUDIO: " + urlConnection.inputStream)
                        val inputStream = urlConnection.inputStream
                        inputStream.use { input ->
                            FileOutputStream(selectedMusicFile).use { output ->
                                val bufferSize = 1024
                                input.copyTo(output, bufferSize)
                            }
                        }
                        return true
                    }
                } catch (e: Exception) {
                    AppLogger.log("Exception 1: ", e.message + "  " + selectedMusicFile)
                    return false
                }
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                try {
                    // The background colour is set before the bitmap is stored, so even a logo
                    // that fails to decode shows the studio colour behind the fallback.
                    if (result!!) {
                        curlActivity.activityCurlLandscapeBinding.studioLogoImageView.setBackgroundColor(
                            Color.parseColor("#" + MainActivity.studioLogoBackgroundColor)
                        )
                        var finalBitmap: Bitmap? = null
                        // The decoded logo is stored under the album key, so it replaces any
                        // bitmap previously cached for that album.
                        curlActivity.getImageCache()?.store(
                            CurlQueries.albumKey(),
                            BitmapFactory.decodeFile(FileStorage.file(curlActivity, "$logoName$extension").absolutePath)
                        )
                        try {
                            // If the cache is missing or the load fails, the logo view gets a
                            // black 320 by 426 placeholder instead of staying empty.
                            curlActivity.activityCurlLandscapeBinding.studioLogoImageView.setImageBitmap(curlActivity.getImageCache()!!.load(CurlQueries.albumKey()))
                        } catch (e: IllegalStateException) {
                            // The placeholder is filled explicitly with black because a fresh
                            // ARGB_8888 bitmap starts fully transparent.
                            finalBitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(finalBitmap!!)
                            val paint = Paint()
                            paint.color = Color.BLACK
                            canvas.drawRect(0f, 0f, 320f, 426f, paint)
                            curlActivity.activityCurlLandscapeBinding.studioLogoImageView.setImageBitmap(finalBitmap)
                        } catch (e: Exception) {
                            finalBitmap = Bitmap.createBitmap(320, 426, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(finalBitmap!!)
                            val paint = Paint()
                            paint.color = Color.BLACK
                            canvas.drawRect(0f, 0f, 320f, 426f, paint)
                            curlActivity.activityCurlLandscapeBinding.studioLogoImageView.setImageBitmap(finalBitmap)
                        }
                    }
                } catch (e: Exception) {
                    // Logo failures are ignored.
                }
            }
        }
    }

    private inner class SizeChangeListener : CurlView.CurlViewListener {
        override fun onSizeChanged(width: Int, height: Int) {
            // Two pages side by side in landscape, one page with margins otherwise.
            if (width > height) {
                getCurlView().setViewMode(2)
                getCurlView().setMargins(0f, 0f, 0f, 0f)
            } else {
                getCurlView().setViewMode(1)
                getCurlView().setMargins(0.1f, 0.1f, 0.1f, 0.1f)
            }
        }
    }

    private lateinit var activityCurlLandscapeBinding: ActivityCurlLandscapeBinding
    private var portraitBinding: CurlPortraitBinding? = null
    private var squareBinding: ActivityCurlSquareBinding? = null
    private var firstActionId: Int? = null
    private var pageCount = 0
    private var pageList: ArrayList<PageItem> = ArrayList()
    /**
     * Soft references let the garbage collector reclaim page bitmaps under memory pressure, so any
     * entry may read back as null.
     */
    private var softBitmapCache = LinkedHashMap<String, SoftReference<Bitmap?>>()
    private var eventHandler: CurlPresenter? = null
    private var isMusicEnabled = false
    private var context: Context? = null
    private var database: DbHelper? = null

    private var mediaPlayer // For Local file &  URI (for Local & URL file)
            : MediaPlayer? = null
    private var endPage = 0
    private var albumType: Int? = null
    private var albumId: String? = null
    private var currentIndex = 0
    private var isNeedToRefresh: Boolean? = null
    private var musicDescriptor: AssetFileDescriptor? = null

    // Request codes handled by CacheAsyncTask.
    private val messageClear: Int
    private val messageInitDiskCache: Int
    private val messageFlush: Int

    override fun onStart() {
        super.onStart()
        AppLogger.log("On Start", "On start")
        // The album is reloaded on every start, including returns from the background, not only on
        // first creation.
        loadAlbum()
    }

    override fun onRequestFailed(requestCode: Int, response: Any) {
    }

    override fun getBitmap(imageUrl: String, imageType: String): Bitmap? {
        return loadBitmap(imageUrl, imageType)
    }

    fun createBackPressDialog(): DialogBuilder {
        return DialogBuilder(this)
            .setTitle(getString(`in`.pellevia.app.superstudio.R.string.back_press_title))
            .setBackgroundColor(ColorUtils.colorOf(this, "#" + MainActivity.iconBackgroundColor))
            .setIcon(ContextCompat.getDrawable(this, `in`.pellevia.app.superstudio.R.drawable.ic_back_arrow)!!)
            .setCloseIcon(ContextCompat.getDrawable(this, `in`.pellevia.app.superstudio.R.drawable.ic_failure)!!)
            .setTextColor(ColorUtils.colorOf(this, "#" + MainActivity.iconColor))
            .setTargetView(activityCurlLandscapeBinding.backArrowFab)
            .setListener(TutorialBubbleListener())
    }

    fun playDefaultMusic() {
        // The asset descriptor is kept in a field, so each call replaces the previous one without
        // closing it.
        musicDescriptor = assets.openFd("default_music.mp3")
        if (mediaPlayer != null) {
            // setDataSource only succeeds on a player in its idle state; a player already holding
            // a source throws IllegalStateException here.
            mediaPlayer!!.setDataSource(
                musicDescriptor!!.fileDescriptor,
                musicDescriptor!!.startOffset,
                musicDescriptor!!.length
            )
        }
        // prepare runs synchronously, so the prepared listener attached below is not called for
        // this preparation.
        mediaPlayer?.prepare()
        // isMusicEnabled true means muted here: playback starts only while it is false.
        if (!isMusicEnabled) {
            mediaPlayer?.start()
        }
        mediaPlayer?.setOnPreparedListener { mediaPlayer ->
            if (!isMusicEnabled) {
                // Volume is stored as a percentage: a value of 50 gives 0.5 on both channels, and
                // 0 leaves the player's current volume untouched.
                if (pageList[currentIndex].audioVolume != 0) {
                    mediaPlayer.setVolume(
                        pageList[currentIndex].audioVolume / 100f,
                        pageList[currentIndex].audioVolume / 100f
                    )
                }
            } else {
                mediaPlayer.setVolume(0f, 0f)
            }
        }
        // Stopping on completion means a later start needs a new prepare.
        mediaPlayer?.setOnCompletionListener { player ->
            player.stop()
        }
    }

    fun playMusicFile(musicFilePath:String) {
        try {
            AppLogger.log("CurlActivity: ", "playFromLocale step 1")
            // A player that is already playing is left alone, so a finished download never
            // interrupts current music; a null player throws and is not caught by either handler.
            if (!mediaPlayer!!.isPlaying) {
                val audioFiles: FileInputStream
                val audio = File(musicFilePath)
                audioFiles = audio.inputStream()
                // Only the descriptor is handed over; the input stream stays open so the
                // descriptor remains valid.
                mediaPlayer?.setDataSource(audioFiles.fd)
                mediaPlayer?.prepare()
                if (!isMusicEnabled) {
                    mediaPlayer?.start()
                }
                mediaPlayer?.setOnCompletionListener { player ->
                    player.stop()
                }

                mediaPlayer?.setOnPreparedListener { mediaPlayer: MediaPlayer ->
                    if (!isMusicEnabled) {
                        if (pageList[currentIndex].audioVolume != 0) {
                            mediaPlayer.setVolume(
                                pageList[currentIndex].audioVolume / 100f,
                                pageList[currentIndex].audioVolume / 100f
                            )
                        }
                    } else {
                        mediaPlayer.setVolume(0f, 0f)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            AppLogger.log("CurlActivity: ", "playFromLocale step 5 IllegalStateException")
        } catch (e: IOException) {
            AppLogger.log("CurlActivity: ", "playFromLocale step 5 IOException")
            playDefaultMusic()
        }
    }

    inner class CacheAsyncTask : AsyncTask<Any, Void, Void>() {
        override fun doInBackground(vararg params: Any): Void? {
            // The first parameter must be an Int request code; any other type throws
            // ClassCastException on the background thread.
            val code = params[0] as Int
            // A code that matches none of the branches is ignored, and a missing image cache skips
            // the action without error.
            when (code) {
                messageClear -> getImageCache()?.clearCache()
                messageInitDiskCache -> getImageCache()?.initDiskCache()
                messageFlush -> getImageCache()?.flush()
                messageClose -> getImageCache()?.close()
            }
            return null
        }
    }

}
