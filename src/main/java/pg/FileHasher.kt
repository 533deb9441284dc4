package pg

import java.io.File
import java.security.MessageDigest

/**
 * Lowercase hex MD5 digests of files.
 */
object FileHasher {
    /**
     * The digest of the file's bytes; for a path that names no readable file, the digest of the
     * path itself.
     */
    @JvmStatic
    fun hash(file: File): String {
        // A missing or unreadable path hashes its own text.
        val bytes = if (file.isFile && file.canRead()) file.readBytes() else file.path.toByteArray()
        // "%02x" keeps leading zeros: byte 0x0a gives "0a", so the 16 digest bytes become 32
        // characters.
        return MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
    }
}
