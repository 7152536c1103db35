package site.norvalix.senti.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AI 解析出的交易字段；各字段均可为空。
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
