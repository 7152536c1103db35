/*
 * Serializable wrapper for a single required nonce string in JSON.
 */
package site.norvalix.senti.net

import kotlinx.serialization.Serializable

@Serializable
data class Nonce(val nonce: String)
