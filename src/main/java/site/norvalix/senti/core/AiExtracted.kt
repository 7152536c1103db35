package site.norvalix.senti.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Transaction fields the AI extracted; every field may be null.
 */
@Serializable
data class AiExtracted(
    val direction: String? = null,
    val amount: Double? = null,
    val fee: Double? = null,
    @SerialName("balance_after") val balanceAfter: Double? = null,
    val code: String? = null,
    val counterparty: String? = null,
    val channel: String? = null,
)
