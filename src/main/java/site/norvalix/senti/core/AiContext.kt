/*
 * Defines a serializable value holding four string lists, of which only sources must be supplied.
 */
package site.norvalix.senti.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding reads the own_ids key into ownIds and fills any absent optional list with an empty one.
 */
@Serializable
data class AiContext(
    val sources: List<String>,
    @SerialName("own_ids") val ownIds: List<String> = emptyList(),
    val learned: List<String> = emptyList(),
    val categories: List<String> = emptyList(),
)
