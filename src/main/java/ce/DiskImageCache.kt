package ce

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

/**
 * Bitmaps kept on disk under a key, one PNG file per key in a folder of the app's cache
 * directory. The folder is bounded by the builder's size: when a put takes it over, the oldest
 * entries are deleted first (the entry just put is kept). Methods are synchronized, as the cache
 * is used from the UI thread and from background tasks.
 */
class DiskImageCache(builder: Builder) {

    /**
     * Settings of a cache: its folder name under the app's cache directory and its size in MB
     * (DEFAULT_SIZE_MB unless setSize is called).
     */
    class Builder(val context: Context, val folder: String) {
        var sizeMb: Int = DEFAULT_SIZE_MB
            private set

        fun setSize(sizeMb: Int): Builder {
            this.sizeMb = sizeMb
            return this
        }
    }

    private val directory = File(builder.context.cacheDir, builder.folder)
    /**
     * MB to bytes: the default 10 gives 10 * 1024 * 1024 = 10485760. Long math keeps sizes of 2048
     * MB and above from overflowing Int.
     */
    private val maxBytes = builder.sizeMb * 1024L * 1024L
    private var closed = false
    /** Entry file name to its size in bytes, oldest first. */
    private val entries = LinkedHashMap<String, Long>()

    init {
        initDiskCache()
    }

    /** Opens the cache: creates its folder and takes puts and reads again after close. */
    @Synchronized
    fun initDiskCache() {
        directory.mkdirs()
        entries.clear()
        // The index is rebuilt from the files already on disk, oldest modification first, so
        // entries left by an earlier run are trimmed first.
        directory.listFiles()?.sortedBy { it.lastModified() }?.forEach { entries[it.name] = it.length() }
        closed = false
    }

    /** Stores bitmap under key, replacing any earlier entry. A null bitmap stores nothing. */
    @Synchronized
    fun put(key: String, bitmap: Bitmap?) {
        if (closed || bitmap == null) return
        directory.mkdirs()
        val file = fileFor(key)
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        // Removing first moves a replaced key to the newest end, so it is trimmed last.
        entries.remove(file.name)
        entries[file.name] = file.length()
        trimToSize()
    }

    @Synchronized
    fun remove(key: String) {
        val file = fileFor(key)
        file.delete()
        entries.remove(file.name)
    }

    /**
     * The bitmap stored under key. Throws IllegalStateException when the cache is closed or
     * holds no readable bitmap for key.
     */
    @Synchronized
    fun getBitmapFromDiskCache(key: String): Bitmap {
        check(!closed) { "cache is closed" }
        val file = fileFor(key)
        check(file.exists()) { "no cache entry for $key" }
        return BitmapFactory.decodeFile(file.absolutePath)
            ?: throw IllegalStateException("cache entry for $key is not a bitmap")
    }

    /** Deletes every entry; the cache stays usable. */
    @Synchronized
    fun clearCache() {
        // This works while closed too, and it deletes every file in the folder, indexed or not.
        directory.listFiles()?.forEach { it.delete() }
        entries.clear()
    }

    /** Entries are written through at put; flushing enforces the size bound. */
    @Synchronized
    fun flush() {
        trimToSize()
    }

    /** Closes the cache: later puts are ignored and reads throw until initDiskCache. */
    @Synchronized
    fun close() {
        trimToSize()
        closed = true
    }

    private fun fileFor(key: String): File {
        val digest = MessageDigest.getInstance("MD5").digest(key.toByteArray())
        // A key becomes 32 hex characters of its MD5, so any key gives a valid file name and equal
        // keys share one file.
        return File(directory, digest.joinToString("") { "%02x".format(it) } + ".png")
    }

    private fun trimToSize() {
        var total = entries.values.sum()
        val iterator = entries.entries.iterator()
        // size > 1 keeps the newest entry even when it alone is over maxBytes.
        while (total > maxBytes && entries.size > 1) {
            val eldest = iterator.next()
            File(directory, eldest.key).delete()
            total -= eldest.value
            iterator.remove()
        }
    }

    companion object {
        const val DEFAULT_SIZE_MB = 10
    }
}
