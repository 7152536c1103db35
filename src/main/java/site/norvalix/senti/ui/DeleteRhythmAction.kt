package site.norvalix.senti.ui

import site.norvalix.senti.Container

/** Removes a rhythm row by id. */
internal suspend fun Container.deleteRhythmAction(id: Long) {
  // Deletes through the DAO directly, bypassing the engine; the id is not checked first.
  db.dao().deleteRhythm(id)
}
