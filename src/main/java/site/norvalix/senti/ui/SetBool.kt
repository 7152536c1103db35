package site.norvalix.senti.ui

import site.norvalix.senti.Container

/** Stores a boolean setting; changing cash spending reposts all cash-out
 *  transactions, and turning AI on runs it. */
internal suspend fun Container.setBool(key: String, value: Boolean) {
    settings.setBool(key, value)
    // Fires on every write of this key, even an unchanged value.
    if (key == "cash_spending") engine.repostAll { it.type == "CASH_OUT" }
    if (key == "ai_on" && value) engine.runAi()
}
