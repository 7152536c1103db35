package site.norvalix.senti.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What the model returns. */
@Serializable
data class AiResult(
    val id: String,
    val type: String,
    val category: String? = null,
    @SerialName("link_to") val linkTo: String? = null,
    val confidence: Double,
    val reason: String,
    @SerialName("ask_user") val askUser: String? = null,
    val extracted: AiExtracted? = null,
)
