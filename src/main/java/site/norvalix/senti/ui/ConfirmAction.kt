package site.norvalix.senti.ui

import site.norvalix.senti.Container

/** Confirms the entry with the given id through the engine. */
internal suspend fun Container.confirmAction(id: Long) {
  // The id is passed on unchanged; exceptions from confirm reach the caller.
  engine.confirm(id)
}
