@file:JvmName("SettingsKt")

package site.norvalix.senti.engine

/**
 * Decodes like Settings.bool: only "1" is true, and an absent key gives the default.
 */
fun Map<String, String>.flag(k: String, default: Boolean) =
    this[k]?.let { it == "1" } ?: default
