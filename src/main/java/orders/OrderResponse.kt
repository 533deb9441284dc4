package orders

import com.google.gson.annotations.SerializedName

/**
 * A list of actions for the album screen: {"actions": [{"id": 1, "type": 2, "value": "..."}]}.
 */
data class OrderResponse(@SerializedName("actions") val actions: List<OrderAction> = emptyList())

/**
 * One action: type 1 updates with [value], 2 marks item [id] downloaded, 3 deletes music [id].
 */
data class OrderAction(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("value") val value: String? = null
)
