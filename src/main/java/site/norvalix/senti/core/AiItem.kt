/*
 * Holds one item as a kotlinx.serialization record in which id, source and dir are required and
 * every other field is optional.
 */
package site.norvalix.senti.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the input decode to null, or to an empty candidates list; rulesGuess and
 * redactedText read and write the snake_case keys rules_guess and redacted_text.
 */
@Serializable
data class AiItem(
    val id: String,
    val source: String,
    val dir: String,
    val amount: Double? = null,
    val fee: Double? = null,
    val channel: String? = null,
    val to: String? = null,
    val from: String? = null,
    val time: String? = null,
    @SerialName("rules_guess") val rulesGuess: String? = null,
    val candidates: List<AiCandidate> = emptyList(),
    @SerialName("redacted_text") val redactedText: String? = null,
)
