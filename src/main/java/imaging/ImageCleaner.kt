package imaging

import java.io.File

/**
 * Clean-up of temporary image files that are too large to decode.
 */
object ImageCleaner {
    /** Temp image files larger than this many bytes are pruned instead of decoded. */
    private const val LIMIT_BYTES = 10L * 1024 * 1024

    /** The file's size in bytes (0 when it is missing). */
    @JvmStatic
    fun getSize(file: File): Long = file.length()

    @JvmStatic
    fun getLimit(): Long = LIMIT_BYTES

    /**
     * Deletes file, then keeps at most keep files in its folder, deleting the oldest first.
     */
    @JvmStatic
    fun prune(keep: Int, file: File) {
        file.delete()
        // With no parent folder or no listing, only file itself is deleted.
        val files = file.parentFile?.listFiles()?.filter { it.isFile }?.sortedBy { it.lastModified() } ?: return
        // With 5 files and keep 3, the 2 oldest go; a keep at or above the count deletes none.
        files.take(maxOf(files.size - keep, 0)).forEach { it.delete() }
    }
}
