package model

import com.google.gson.annotations.SerializedName

/**
 * A connector ("jvt_file_connectors" item) linking an order to its file for one screen display.
 * Constructor order as DbHelper.parseOrders calls it: code, jvt_file, name, screen_display.
 */
data class FileConnector(
    @SerializedName("code") val code: String? = null,
    @SerializedName("jvt_file") val fileInfo: FileInfo? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("screen_display") val screenDisplay: Int? = null
)
