/*
 * Serializable registration result mapping snake_case JSON keys onto Kotlin properties.
 */
package site.norvalix.senti.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the template public key may be absent.
 */
@Serializable
data class Registered(
    @SerialName("install_id") val installId: String,
    val token: String,
    @SerialName("expires_at") val expiresAt: String,
    @SerialName("template_public_key") val templatePublicKey: String? = null,
)
