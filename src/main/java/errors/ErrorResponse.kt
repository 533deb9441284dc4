package errors

import com.google.gson.annotations.SerializedName

/**
 * The body of an answer the album server refused: {"error": "<message>"}.
 */
data class ErrorResponse(@SerializedName("error") val error: String? = null)
