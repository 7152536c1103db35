package site.norvalix.senti.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Counters sent to the server, each map going from a bucket key to a count:
 * [templateMiss], [undo] and [aiDecision].
 */
@Serializable
data class StatsBody(
    @SerialName("template_miss") val templateMiss: Map<String, Long>,
    val undo: Map<String, Long>,
    @SerialName("ai_decision") val aiDecision: Map<String, Long>,
)
