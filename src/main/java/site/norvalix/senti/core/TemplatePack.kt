package site.norvalix.senti.core

import kotlinx.serialization.Serializable

/** A versioned set of templates, tried in order. */
@Serializable
data class TemplatePack(
    val version: Int,
    val templates: List<TemplateDef>,
)
