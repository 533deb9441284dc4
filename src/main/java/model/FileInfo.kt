package model

import com.google.gson.annotations.SerializedName

/**
 * One file ("jvt_file") of a file connector in an album order. The constructor takes the JSON keys
 * in alphabetical order, as DbHelper.parseOrders calls it: code, extension, mode, name, size.
 * prefix is the file's base name (JSON "name") and suffix its extension with the dot (JSON
 * "extension"), so the stored file is prefix + suffix.
 */
data class FileInfo(
    @SerializedName("code") val code: String? = null,
    @SerializedName("extension") val suffix: String? = null,
    @SerializedName("mode") val mode: Int? = null,
    @SerializedName("name") val prefix: String? = null,
    /** Size in bytes. */
    @SerializedName("size") val size: Int? = null
)
