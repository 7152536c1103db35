/*
 * Serializable request payload bundling a task string, its context and a list of items.
 */
package site.norvalix.senti.core

import kotlinx.serialization.Serializable

@Serializable
data class AiRequest(
    val task: String,
    val context: AiContext,
    val items: List<AiItem>
)
