package site.norvalix.senti.engine

import site.norvalix.senti.core.Direction
import site.norvalix.senti.core.Ledger
import site.norvalix.senti.core.Line
import site.norvalix.senti.core.Posting
import site.norvalix.senti.core.TxnType
import site.norvalix.senti.data.LineRow
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.Txn

class Engine(private val settings: Settings, internal val dao: SentiDao) {

    /** Sum of the lines against an account made by transactions at the same
     *  time as this one but with a higher id. */
    private suspend fun laterSameTime(account: String, txn: Txn): Long =
        dao.since(txn.time)
            .filter { it.time == txn.time && it.id > txn.id }
            .sumOf { later -> linesFor(later).filter { it.account == account }.sumOf { it.amount } }

    /** Voids the first adjustment under review on the same source, at or after
     *  this transaction and within the last week, whose amount equals this
     *  transaction's amount plus fee in the same direction, then reposts it. */
    private suspend fun resolveDriftCoveredBy(txn: Txn) {
        // The window reaches back 7 × 86,400,000 ms = 604,800,000 ms (one week), but the filter
        // below keeps only rows at or after this transaction's time.
        val recentWindow = dao.since(txn.time - 7L * 86_400_000L)
        val drift = recentWindow.firstOrNull {
            // Only the first match is resolved, so one call voids at most one adjustment.
            it.origin == "ADJUST" && it.status == "REVIEW" &&
                it.source == txn.source && it.time >= txn.time &&
                it.amount == txn.amount + txn.fee &&
                it.direction == txn.direction
        } ?: return
        val voided = drift.copy(
            status = "VOID",
            title = "Explained by a message added later.",
        )
        dao.updateTxn(voided)
        // The voided row yields no lines, so reposting it removes its old lines from the ledger.
        repost(voided)
    }

    /** Opening balances become postings too, so the picture starts somewhere. */
    internal suspend fun addOpening(account: String, amount: Long, time: Long, ref: Long) {
        val txn = Txn(
            0L, "open:$account:$ref", "OPENING", account, null, "IN", amount,
            time = time - 1,
            kind = "OPENING",
            title = "Starting point taken from the first printed balance.",
            status = "POSTED",
        )
        val id = dao.insertTxn(txn)
        // Lines are keyed by the id the insert returns, so nothing is posted when no id is given.
        if (id > 0) repost(txn.copy(id = id))
    }

    /** Turns a transaction into its ledger lines. */
    suspend fun linesFor(txn: Txn): List<Line> {
        // Returning nothing here is what lets a repost clear a voided transaction.
        if (txn.status == "VOID") return emptyList()
        if (txn.origin == "OPENING") return Ledger.opening(txn.source, txn.amount)

        val dir = Direction.valueOf(txn.direction)
        if (dir == Direction.NONE) return emptyList()

        val review = txn.status == "REVIEW" || txn.status == "AI_PENDING"
        // PENDING_LINK is checked before review, and valueOf throws on a name outside the enum.
        val type = when {
            txn.status == "PENDING_LINK" -> TxnType.OWN_MOVE
            review -> TxnType.UNKNOWN
            else -> TxnType.valueOf(txn.type)
        }
        val isSavingsRow = txn.kind == "SAVINGS_IN" || txn.kind == "SAVINGS_OUT" ||
            txn.kind == "DEPOSIT"
        // A cash deposit's counter-account is the Cash account.
        val par = if (txn.kind == "DEPOSIT") "CASH" else (txn.partner ?: txn.partnerSource)
        val lines = Ledger.lines(
            Posting(
                source = txn.source,
                direction = dir,
                amount = txn.amount,
                fee = txn.fee,
                type = type,
                category = txn.category,
                partner = par,
                partnerSameOwner = isSavingsRow && type == TxnType.OWN_MOVE,
                lender = txn.lender,
                principal = txn.principalPart,
                upfrontCost = txn.upfrontCost,
                counterpartyKey = txn.counterpartyKey,
                cashSpending = settings.cashSpending(),
            )
        )

        return lines
    }

    private suspend fun repost(txn: Txn) {
        // Deleting first makes reposting replace the lines rather than add to them.
        dao.deleteLines(txn.id)
        val lines = linesFor(txn)
        if (lines.isNotEmpty()) {
            dao.insertLines(lines.map {
                LineRow(txnId = txn.id, account = it.account, amount = it.amount, time = txn.time)
            })
        }
    }
}
