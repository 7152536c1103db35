package site.norvalix.senti.net

import kotlinx.serialization.Serializable

/**
 * Reply envelope for the templates request.
 *
 * [pack] and [signature] are both nullable and default to `null` when the
 * server leaves them out; only [version] is required.
 */
@Serializable
internal data class TemplatesResponse(
    val version: Int,
    val pack: String? = null,
    val signature: String? = null,
)
