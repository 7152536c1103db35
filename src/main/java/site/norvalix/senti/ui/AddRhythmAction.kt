package site.norvalix.senti.ui

import site.norvalix.senti.Container
import site.norvalix.senti.data.RhythmRow

/** Writes a new rhythm straight into the store. */
internal suspend fun Container.addRhythmAction(row: RhythmRow) {
    // Goes straight to the DAO, so no engine logic runs for this row.
    db.dao().insertRhythm(row)
}
