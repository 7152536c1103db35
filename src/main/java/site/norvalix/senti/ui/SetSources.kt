package site.norvalix.senti.ui

import site.norvalix.senti.Container
import site.norvalix.senti.data.SourceRow

/** Hands the source rows to the engine. */
internal suspend fun Container.setSources(rows: List<SourceRow>) {
    // Rows pass through unchanged; an empty list still reaches the engine.
    engine.setSources(rows)
}
