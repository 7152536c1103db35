package site.norvalix.senti.engine

import site.norvalix.senti.core.DecidedBy
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.Reconciler
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.Txn

class Engine(
    private val dao: SentiDao,
) {

    /** Open opposite-direction legs within three days of [txn], scored by the reconciler. */
    private suspend fun candidatesFor(txn: Txn): List<Pair<Txn, Double>> {
        val oppDir = if (txn.direction == "OUT") "IN" else "OUT"
        // The window is ±72 hours, that is 72 × 3,600,000 = 259,200,000 ms either side of
        // txn.time.
        val candidates = dao.openLegs(txn.id, txn.source, oppDir, txn.time - 72 * 3_600_000L, txn.time + 72 * 3_600_000L)
            .associateBy { it.id }
        // How often each transfer route has been linked before.
        val freq = dao.counters("ROUTE:").associate { it.key to it.n.toInt() }
        // Scored legs whose id is not among the fetched legs are dropped; the reconciler's order
        // is kept.
        return Reconciler.candidates(legOf(txn), candidates.values.map { legOf(it) }) { route ->
            freq[route] ?: 0
        }.mapNotNull { c -> candidates[c.other.id]?.let { it to c.score } }
    }

    /**
     * Look for the other leg of a self-transfer. Returns the updated transaction
     * if it was linked or queued for review, else null.
     */
    private suspend fun tryLink(txn: Txn, aiAvailable: Boolean): Txn? {
        val top = candidatesFor(txn).firstOrNull() ?: return null
        // A score of 0.85 or more links at once. From 0.55 up to 0.85 it is queued for review, and
        // below 0.55 nothing changes.
        if (top.second >= 0.85) return link(txn, top.first, top.second, DecidedBy.RULES)
        if (top.second >= 0.55) {
            val reviewed = if (aiAvailable) {
                txn.copy(reviewState = "AI_PENDING")
            } else {
                txn.copy(
                    reviewState = "REVIEW", reviewKind = "LINK",
                    reviewPartnerId = top.first.id,
                    reviewQuestion = "Is this the same money as " +
                        "${Money.kes(top.first.amount)} ${if (top.first.direction == "IN") "into" else "out of"} ${label(top.first.source)}?",
                )
            }
            dao.updateTxn(reviewed)
            repost(reviewed)
            return reviewed
        }
        return null
    }

    private suspend fun link(a: Txn, b: Txn, score: Double, by: DecidedBy): Txn {
        // AI links get no generated reason, so each leg keeps its existing one.
        val reason = if (by == DecidedBy.AI) null
        else "Same amount, ${gapText(a.time, b.time)} apart. ${label(a.source)} and ${label(b.source)} are both yours."
        val a2 = a.copy(
            category = "OWN_MOVE", subcategory = null, partner = b.source, linkPartnerId = b.id,
            linkScore = score, classifiedBy = by.name, linkedBy = by.name, aiBadge = by == DecidedBy.AI || a.aiBadge,
            reason = reason ?: a.reason, reviewState = "POSTED", reviewKind = null, reviewQuestion = null,
        )
        val b2 = b.copy(
            category = "OWN_MOVE", subcategory = null, partner = a.source, linkPartnerId = a.id, linkScore = score,
            classifiedBy = by.name, linkedBy = by.name, aiBadge = by == DecidedBy.AI || b.aiBadge, reason = reason ?: b.reason,
            reviewState = "POSTED", reviewKind = null, reviewQuestion = null,
        )
        dao.updateTxn(a2)
        dao.updateTxn(b2)
        repost(a2)
        repost(b2)
        // The route key is always written OUT source to IN source, whichever leg was passed as a,
        // so both directions of discovery count toward the same route.
        val (out, `in`) = if (a2.direction == "OUT") a2 to b2 else b2 to a2
        bump("ROUTE:${out.source}->${`in`.source}")
        return a2
    }

    /** Check the printed balance on [txn], and the partner's balance for savings moves. */
    private suspend fun verify(txn: Txn) {
        check(txn, txn.source, txn.balanceAfter)
        val partner = txn.partner
        if (partner != null && txn.partnerBalanceAfter != null && txn.kind in listOf("SAVINGS_IN", "SAVINGS_OUT")) {
            check(txn, partner, txn.partnerBalanceAfter)
        }
    }
}
