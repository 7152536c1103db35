/*
 * Serializable JSON payload holding an integrity token, nonce and app version.
 */
package site.norvalix.senti.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unset token and nonce default to null.
 */
@Serializable
data class DeviceCheck(
    @SerialName("integrity_token") val integrityToken: String? = null,
    val nonce: String? = null,
    @SerialName("app_version") val appVersion: String = "1.0.0",
)
