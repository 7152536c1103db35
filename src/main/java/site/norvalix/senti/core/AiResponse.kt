/*
 * Serializable response holding a list of results; the JSON key quota_left is optional and decodes
 * to null when missing.
 */
package site.norvalix.senti.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiResponse(
    val results: List<AiResult>,
    @SerialName("quota_left") val quotaLeft: Int? = null
)
