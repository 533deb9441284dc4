package `in`.pellevia.pellevia_flutter.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import database.PageType
import java.io.File
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Album image files are stored encrypted with AES/CBC/PKCS5Padding under the key and IV below.
 * encrypt is used when a file is stored; the decrypt functions give its bitmap(s).
 */
object EncryptAndDecryptFiles {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private val KEY = SecretKeySpec("pellevia-album-k".toByteArray(Charsets.US_ASCII), "AES")
    private val IV = IvParameterSpec("pellevia-album-i".toByteArray(Charsets.US_ASCII))

    @JvmStatic
    fun encrypt(bytes: ByteArray): ByteArray {
        // A new Cipher for each call, as a Cipher holds state between init and doFinal and is not
        // thread-safe.
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, KEY, IV)
        return cipher.doFinal(bytes)
    }

    private fun decrypt(bytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, KEY, IV)
        return cipher.doFinal(bytes)
    }

    /** The decoded image of an encrypted file; null when it does not decrypt or decode. */
    private fun decode(file: File): Bitmap? {
        val bytes = try {
            decrypt(file.readBytes())
        } catch (e: GeneralSecurityException) {
            return null
        }
        // decodeByteArray gives null for bytes that are not an image, so a null from decode covers
        // both kinds of failure.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * The page bitmaps of an encrypted image file. For a double page (type PageType.doublePageType()) the
     * image is split into its left and right halves, each width / 2 wide (an odd last column is
     * dropped); any other type gives the one bitmap. A file that gives no image throws
     * NullPointerException.
     */
    @JvmStatic
    fun decryptBitmaps(file: File, context: Context, type: Int): List<Bitmap> {
        val bitmap = decode(file)!!
        if (type != PageType.doublePageType()) {
            return listOf(bitmap)
        }
        // A width of 1001 gives two halves 500 wide, starting at x 0 and x 500; column 1000 is
        // left out.
        val half = bitmap.width / 2
        return listOf(
            Bitmap.createBitmap(bitmap, 0, 0, half, bitmap.height),
            Bitmap.createBitmap(bitmap, half, 0, half, bitmap.height)
        )
    }

    /**
     * The one bitmap of the studio logo file; null when it gives no image. A logo that
     * CurlActivity's LogoDownloadTask stored as fetched (not encrypted) is decoded as it is.
     */
    @JvmStatic
    fun decryptToBitmap(file: File, context: Context): Bitmap? {
        // A file that does not decrypt is read again as a plain image file.
        return decode(file) ?: BitmapFactory.decodeFile(file.absolutePath)
    }
}
