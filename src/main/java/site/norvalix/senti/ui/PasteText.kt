package site.norvalix.senti.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import site.norvalix.senti.Container
import site.norvalix.senti.engine.IngestResult

/** Ingests pasted text, then hands the result to [done] on Main. */
internal suspend fun Container.pasteText(
    text: String, source: String?, origin: String, done: (IngestResult) -> Unit,
) {
    val r = engine.ingestText(text, source, origin)
    // Only done moves to Main; ingestion stays on the caller's dispatcher.
    withContext(Dispatchers.Main) { done(r) }
}
