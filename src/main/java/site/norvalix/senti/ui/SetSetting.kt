package site.norvalix.senti.ui

import site.norvalix.senti.Container

/** Stores a string setting. */
internal suspend fun Container.setSetting(key: String, value: String) {
    // Stored as given; key and value are not checked here.
    settings.put(key, value)
}
