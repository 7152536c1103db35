package site.norvalix.senti.ui

import site.norvalix.senti.Container
import site.norvalix.senti.engine.Settings

/** Stores a boolean setting; changing cash spending reposts all cash-out
 *  transactions, and turning AI on runs it. */
internal suspend fun Container.setBool(key: String, value: Boolean) {
    settings.setBool(key, value)
    // Fires on every write of this key, even an unchanged value.
    if (key == Settings.K.CASH_SPENDING) engine.repostAll { it.type == "CASH_OUT" }
    if (key == Settings.K.AI_ON && value) engine.runAi()
}
