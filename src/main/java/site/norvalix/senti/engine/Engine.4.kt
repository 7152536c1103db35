package site.norvalix.senti.engine

import androidx.room.withTransaction
import site.norvalix.senti.core.ParseResult
import site.norvalix.senti.core.Parsed
import site.norvalix.senti.core.Parser
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.data.Seen
import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.data.Txn

class Engine(private val db: SentiDb, private val settings: Settings) {

    private val dao = db.dao()
    private val parser = Parser(settings.rules)

    // ---------------- parse + dedupe ----------------

    // Parses one message body and records it as a new transaction, or reports it as ignored or duplicate.
    private suspend fun handleBody(
        body: String, src: SourceDef, receivedAt: Long, origin: String, day0: Long
    ): Handled {
        when (val r = parser.parseBody(body, src, receivedAt)) {
            ParseResult.NotFinancial -> return Handled.Ignored
            is ParseResult.NoEffect -> {
                val h = hashBody(src.id, body)
                // A -1 row id means this hash was already recorded, so a repeated no-effect body
                // reports Duplicate.
                return if (dao.insertSeen(Seen(h)) != -1L) Handled.Ignored else Handled.Duplicate
            }
            is ParseResult.NoMatch -> {
                if (receivedAt < day0) return Handled.Ignored
                val h = hashBody(src.id, body)
                // Checked before the miss counter is bumped, so a repeated unreadable body is not
                // counted twice.
                if (dao.hashCount(h) > 0) return Handled.Duplicate
                val k = "miss:${src.id.lowercase()}"
                bump(k)
                val aiOn = settings.aiOn()
                // Only the first 1000 characters of the body are kept.
                val t = Txn(parseHash = h, status = "UNREAD", sourceId = src.id,
                    ownerAccount = null, direction = "NONE", amount = 0L,
                    category = "UNKNOWN",
                    txnTime = receivedAt, parserState = if (aiOn) "AI_PENDING" else "REVIEW",
                    readState = "UNREAD", note = "Senti couldn't read this ${src.short} message. What happened?",
                    rawBody = body.take(1000))
                val id = dao.insertTxn(t)
                if (id > 0) return Handled.Added(t.copy(id = id))
                return Handled.Duplicate
            }
            is ParseResult.Ok -> {
                val p = r.parsed
                // Dropped only when both the parsed time and the receipt time fall before day0;
                // either one on or after day0 keeps it.
                if (p.time < day0 && receivedAt < day0) return Handled.Ignored
                val hashP = hashParsed(p, body)
                if (dao.hashCount(hashP) > 0) return Handled.Duplicate
                if (dao.seen(hashP) > 0) return Handled.Duplicate
                // A null result from process is treated as a duplicate.
                val txn = db.withTransaction { process(p, hashP, origin) } ?: return Handled.Duplicate
                return Handled.Added(txn)
            }
        }
    }

}
