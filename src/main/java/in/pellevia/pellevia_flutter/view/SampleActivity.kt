/*
 * Reads a JSON album payload from the launching intent and groups each item's path by album id
 * into a two-slot list. It then decodes every non-empty path into a bitmap cache. onCreate runs
 * the whole flow in order: it binds the curl view, builds albumPaths, derives albumCount, fills
 * bitmapCache, sizes the view and registers the activity with ActivityHolder. The curl view must
 * be bound before applyAspectRatio, which reads its layout params. A missing image file yields a
 * blank 10x10 bitmap instead of an error.
 */
package `in`.pellevia.pellevia_flutter.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import db.GsonParser
import ie.AlbumPayload
import `in`.pellevia.app.superstudio.R
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import pg.FileHasher
import app.database.ActivityHolder
import zd.FileStorage

class SampleActivity : AppCompatActivity() {

    /**
     * Count of distinct album ids in albumPaths, set once after grouping.
     */
    private var albumCount: Int = 0

    /**
     * Keyed by album id in first-seen order. Each list always holds two slots: the item's file
     * hash picks index 0 or 1, and "" marks an empty slot.
     */
    private var albumPaths: LinkedHashMap<Int, ArrayList<String>> = LinkedHashMap()
    /**
     * Keyed by file path, so a path that occurs twice keeps only one entry.
     */
    private var bitmapCache: LinkedHashMap<String, Bitmap> = LinkedHashMap()
    private var selectedId: String = "0"

    lateinit var curl: CurlView

    /**
     * Sets the curl view's dimension ratio; the ratio is swapped when the display is taller than wide.
     *
     * @param widthRatio Width ratio.
     * @param heightRatio Height ratio.
     */
    private fun applyAspectRatio(widthRatio: Int, heightRatio: Int) {
        val displayMetrics = resources.displayMetrics
        // This cast needs curl's parent to be a ConstraintLayout; otherwise it throws
        // ClassCastException.
        val lp: ConstraintLayout.LayoutParams = curl.layoutParams as ConstraintLayout.LayoutParams
        val builder = StringBuilder()
        // set the aspect ratio
        builder.let {
            // Example with (36, 12): a 1920x1080 display gives "36:12", and a 1080x1920 display
            // gives "12:36".
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                it.append(widthRatio).append(":").append(heightRatio)
            } else {
                it.append(heightRatio).append(":").append(widthRatio)
            }
        }
        lp.dimensionRatio = builder.toString()
    }
    private fun loadBitmap(imageURL: String): Bitmap {
        val file = FileStorage.getFile(this, imageURL)
        if (file.exists()) {
            Log.e("image file", "image file exists")
            return BitmapFactory.decodeFile(file.absolutePath)
        }
        Log.e("image file", "image file not exists")
        // The placeholder keeps the cache filled for every non-empty path even when the file is
        // absent.
        return createPlaceholderBitmap()
    }
    private fun hashFile(path: String): String {
        return FileHasher.hash(FileStorage.getFile(this, path))
    }
    private fun createPlaceholderBitmap(): Bitmap {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sample)
        // Must be set before applyAspectRatio runs at the end of onCreate.
        curl = findViewById<CurlView>(R.id.curl_view)!!
        // Throws if the intent has no extras. The "key" extra is JSON that is parsed into
        // AlbumPayload below.
        val params = intent!!.extras!!.getString("key")
        // the album id extra must be present
        intent!!.extras!!.getString("albumId")!!
        val payload: AlbumPayload = GsonParser().fromJson(params, AlbumPayload::class.java)
        for (item in payload.items) {
            val hash = hashFile(item.path)
            // For an album id already seen, a later item overwrites the slot its hash selects, so
            // each album keeps at most one path per slot.
            if (albumPaths.keys.contains(item.albumId)) {
                if(hash.contains("a")) {
                    albumPaths.get(item.albumId).let {
                        it?.set(0, item.path)
                    }
                }else {
                    albumPaths.get(item.albumId).let {
                        it?.set(1, item.path)
                    }
                }
            } else {
                // Both indices are filled, one with "", so later set(0) or set(1) calls on this
                // list stay in range.
                val arr: ArrayList<String> = arrayListOf()
                if(hash.contains("a")) {
                    arr.add(0, item.path)
                    arr.add(1, "")
                }else {
                    arr.add(0, "")
                    arr.add(1, item.path)
                }
                albumPaths.put(item.albumId, arr)
            }
        }
        Log.e("map", GsonParser().toJson(albumPaths))
        // Example: items for albums 5, 5 and 7 give albumCount 2.
        albumCount = albumPaths.size
        for (albumPath in albumPaths) {
            for (file in albumPath.value) {
                // Skips empty slots so no file lookup is made for "".
                if (file != "")
                    bitmapCache.put(file, loadBitmap(file))
            }
        }

        applyAspectRatio(36, 12)
        ActivityHolder.setInstance(this)
    }
}
