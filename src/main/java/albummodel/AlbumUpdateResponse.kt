package albummodel

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * The "albums/update" answer: the album's code and its orders, kept as the JSON array the
 * albums table stores ({"code": "A1", "orders": [...]}).
 */
data class AlbumUpdateResponse(
    @SerializedName("code") val code: String? = null,
    @SerializedName("orders") val orders: JsonArray? = null
)
