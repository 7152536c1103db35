package site.norvalix.senti.core

import kotlinx.serialization.Serializable

/**
 * A kind that names no Kind constant makes the library skip this template.
 */
@Serializable
data class TemplateDef(
    val id: String,
    val kind: String,
    val families: List<String>,
    val pattern: String? = null,    // named groups via (?<name>...)
    val match: List<String> = emptyList(),        // all must be found in body
    val fields: Map<String, String> = emptyMap(), // named field -> regex with one capture group
)
