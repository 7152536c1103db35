package site.norvalix.senti.engine

import androidx.room.withTransaction
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.data.Txn

class Engine(
    private val db: SentiDb,
    private val dao: SentiDao,
    private val settings: Settings
) {

    suspend fun repostAll(filter: (Txn) -> Boolean) {
        db.withTransaction {
            dao.since(0L).filter(filter).forEach { repost(it) }
        }
    }

    // ---- AI batch dispatch ----

    suspend fun runAi(tidy: Boolean = false): Int {
        // With AI off, one batch of up to 200 pending items goes straight to review, and the call
        // reports 0 processed.
        if (!settings.aiOn()) {
            dao.aiPending(200).forEach {
                val r = toReview(it); dao.updateTxn(r); repost(r)
            }
            return 0
        }
        var total = 0
        while (true) {
            // Tidy mode picks review items older than one day (86,400,000 ms) and handles a single
            // batch of 10.
            val items = if (tidy) dao.reviewForTidy(System.currentTimeMillis() - 86_400_000, 10)
            else dao.aiPending(10)
            if (items.isEmpty()) break
            val unread = items.filter { it.origin == "UNREAD" }
            val structured = items.filter { it.origin != "UNREAD" }
            val ok1 = structured.isEmpty() || sendAi("classify_and_link", structured)
            // On failure the count excludes this batch; only items the AI left in AI_PENDING are
            // parked for review.
            if (!ok1) return reviewPending(items, total)
            val ok2 = if (unread.isNotEmpty()) sendAi("extract", unread) else true
            if (!ok2) return reviewPending(items, total)
            total += items.size
            if (tidy) break
        }
        return total
    }

    // Any item whose AI_PENDING status survived the run is unfinished: park it for review.
    private suspend fun reviewPending(items: List<Txn>, total: Int): Int {
        items.forEach {
            // Re-read each item, because the AI call may already have changed its status. Deleted
            // rows are skipped.
            val cur = dao.txn(it.id) ?: return@forEach
            if (cur.status == "AI_PENDING") {
                val r = toReview(cur); dao.updateTxn(r); repost(r)
            }
        }
        return total
    }

    private fun toReview(txn: Txn): Txn =
        txn.copy(
            status = "REVIEW",
            ask = txn.ask ?: if (txn.needsLink) "LINK" else "CLASSIFY",
            question = txn.question ?: txn.reason
        )
}
