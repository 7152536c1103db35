package site.norvalix.senti.core

import kotlinx.serialization.Serializable

/**
 * A candidate entry offered to the AI, with its match score.
 */
@Serializable
data class AiCandidate(
    val id: String,
    val source: String,
    val dir: String,
    val amount: Double,
    val time: String,
    val score: Double
)
