package zd

import android.content.Context
import java.io.File

/**
 * The app's stored files. Album images, music and logos live in the folder the Flutter side uses
 * for its documents ("app_flutter" in the app's data directory); names may hold sub-folders.
 */
object FileStorage {

    /** The storage folder (created when missing); the parent of every getFile. */
    @JvmStatic
    fun musicDirectory(context: Context): File {
        // getDir adds the "app_" prefix, giving "app_flutter", and creates the folder when
        // missing.
        return context.getDir("flutter", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getFile(context: Context, name: String): File {
        // A name with "/" lands in sub-folders. saveFile and createFile create them; getFile alone
        // does not.
        return File(musicDirectory(context), name)
    }

    /** Creates an empty file at getFile's place (with its folders) unless it exists. */
    @JvmStatic
    fun createFile(context: Context, name: String): File {
        val file = getFile(context, name)
        file.parentFile?.mkdirs()
        // Returns false and leaves an existing file untouched.
        file.createNewFile()
        return file
    }

    /** The place of a download in progress, in the app's cache folder. */
    @JvmStatic
    fun getTempFile(context: Context, name: String): File {
        // cacheDir may be cleared by the system when storage runs low.
        return File(context.cacheDir, name)
    }

    @JvmStatic
    fun saveFile(context: Context, fileName: String, fileData: ByteArray) {
        val file = getFile(context, fileName)
        file.parentFile?.mkdirs()
        // writeBytes replaces any earlier content.
        file.writeBytes(fileData)
    }

    /** The stored bytes, or null when nothing is stored under fileName. */
    @JvmStatic
    fun readFile(context: Context, fileName: String): ByteArray? {
        val file = getFile(context, fileName)
        // Reads the whole file into memory.
        return if (file.exists()) file.readBytes() else null
    }
}
