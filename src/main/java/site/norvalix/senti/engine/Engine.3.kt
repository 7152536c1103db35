package site.norvalix.senti.engine

import site.norvalix.senti.core.Parser
import site.norvalix.senti.core.PasteSplitter
import site.norvalix.senti.core.Sms
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.SourceRow
import site.norvalix.senti.data.Txn

class Engine(
    private val settings: Settings,
    private val dao: SentiDao,
    private val parser: Parser,
) {

    @Volatile
    private var chosen: List<SourceDef> = emptyList()

    /** Replaces the stored sources with [rows] and makes them the active set. */
    suspend fun setSources(rows: List<SourceRow>) {
        val ids = rows.map { it.id }.toSet()
        // Rows missing from the new list are deleted first, so the stored sources end up matching
        // rows.
        for (stale in dao.sources().filter { it.id !in ids }) {
            dao.deleteSource(stale.id)
        }
        for (row in rows) {
            dao.upsertSource(row)
        }
        chosen = rows.map { it.toDef() }
    }

    suspend fun ingest(messages: List<Sms>, origin: String): IngestResult {
        val day0 = settings.day0()
        val added = ArrayList<Txn>()
        var duplicates = 0
        var ignored = 0
        // Messages are handled oldest first, whatever order the caller passed.
        for (sms in messages.sortedBy { it.receivedAt }) {
            val def = parser.sourceFor(sms.sender)
            if (def == null) {
                ignored++
                continue
            }
            when (val handled = handleBody(sms.body, def, sms.receivedAt, origin, day0)) {
                is Handled.Added -> added.add(handled.txn)
                Handled.Duplicate -> duplicates++
                Handled.Ignored -> ignored++
            }
        }
        if (added.any { it.status == "AI_PENDING" }) {
            runAi()
        }
        // Re-read the rows so the result reflects any changes made by the AI pass.
        val fresh = added.mapNotNull { dao.txn(it.id) }
        return IngestResult(fresh, duplicates, ignored)
    }

    suspend fun ingestText(text: String, sourceId: String?, origin: String): IngestResult {
        // When the splitter finds nothing, the whole trimmed text is one part.
        val parts = PasteSplitter.split(text).ifEmpty { listOf(text.trim()) }
        val now = System.currentTimeMillis()
        val messages = parts.mapNotNull { part ->
            // An explicit source wins; otherwise fall back to guessing from the text.
            val def = sourceId?.let { id -> chosen.firstOrNull { it.id == id } }
                ?: PasteSplitter.guessSource(part, chosen)
                ?: return@mapNotNull null
            // A source with no senders falls back to its id as the sender, and every part shares
            // one timestamp.
            Sms(def.senders.firstOrNull() ?: def.id, part, now)
        }
        // Parts with no matching source never reach ingest, so they are added to its ignored count
        // here; for example, 5 parts with 3 matched adds 2.
        val unmatched = parts.size - messages.size
        val result = ingest(messages, origin)
        return result.copy(ignored = result.ignored + unmatched)
    }
}
