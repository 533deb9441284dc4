package model

import com.google.gson.annotations.SerializedName

/**
 * One album order (a page) from the "orders" column of the albums table. type is the JSON
 * "image_type", compared with PageType.doublePageType() for a double page. fileConnectors is a var because
 * DbHelper keeps only the connectors for the current screen display.
 */
data class Order(
    @SerializedName("code") val code: String? = null,
    @SerializedName("image_type") val type: Int? = null,
    @SerializedName("jvt_file_connectors") var fileConnectors: MutableList<FileConnector>? = null,
    @SerializedName("last_updated_at") val lastUpdatedAt: Int? = null,
    @SerializedName("original_file_name") val originalFileName: String? = null,
    @SerializedName("priority") val priority: Int? = null
)
