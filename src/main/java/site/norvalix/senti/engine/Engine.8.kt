package site.norvalix.senti.engine

import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.Direction
import site.norvalix.senti.core.Ledger
import site.norvalix.senti.core.Money
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.Txn

class Engine(
    internal val dao: SentiDao,
    private val settings: Settings,
) {

    // -------------------------------------------------------------------- drift detection

    /**
     * Senti trusts the printed balance over its own sum. A printed balance is compared
     * against the ledger's balance for that account *as of that transaction's time*.
     * The first difference for an account becomes an opening balance; later ones are
     * recorded as an ADJUST awaiting review.
     */
    private suspend fun check(txn: Txn, source: String, printedBalance: Long?) {
        if (printedBalance == null) return
        val account = Accounts.src(source)
        val localBalance = balanceAt(account, txn)
        val delta = Ledger.drift(localBalance, printedBalance)
        val anchoredKey = "anchored_$source"
        val anchored = settings.bool(anchoredKey, false)

        if (delta == 0L) {
            // Reality agrees; mark the account as anchored.
            if (source == txn.source) {
                // Only the transaction's own source gets drift=1; a printed balance for another
                // account still anchors that account but leaves this row alone.
                dao.updateTxn(dao.txn(txn.id)!!.copy(drift = 1, driftDelta = 0))
            }
            settings.setBool(anchoredKey, true)
            return
        }

        if (!anchored) {
            // First printed balance for this account: the difference becomes its opening balance.
            addOpening(account, delta, txn.time, txn.id)
            settings.setBool(anchoredKey, true)
            // The opening balance belongs to the other account, so this transaction's drift flag
            // stays unchanged.
            if (source != txn.source) return
            dao.updateTxn(dao.txn(txn.id)!!.copy(drift = 1))
            return
        }

        if (source == txn.source) {
            dao.updateTxn(dao.txn(txn.id)!!.copy(drift = 2, driftDelta = delta))
        }
        // The sign picks the direction and the amount is abs(delta): a delta of -300 gives an OUT
        // adjustment of 300.
        val direction = if (delta > 0) Direction.IN else Direction.OUT
        val conflict = if (delta < 0) {
            "${Money.kes(-delta)} left ${label(source)} in a message Senti didn't see."
        } else {
            "${Money.kes(delta)} arrived in ${label(source)} in a message Senti didn't see."
        }
        // The ref is built from the transaction id and source, so each pair always yields the same
        // ref.
        val adjust = Txn(
            ref = "adj:${txn.id}:$source", kind = "ADJUST",
            src = source, dstKind = direction.name, dstName = null,
            amount = kotlin.math.abs(delta), time = txn.time,
            category = "UNKNOWN",
            raw = "The balance in the message (${Money.format(printedBalance)}) differs from Senti's " +
                "(${Money.format(localBalance)}). The printed balance is the new " +
                "anchor, so errors never pile up.",
            status = "REVIEW", reviewReason = "DRIFT",
            conflictsWith = conflict, adjustsTxnId = txn.id,
        )
        val id = dao.insertTxn(adjust)
        // Repost only when the insert returned a positive id.
        if (id > 0) repost(adjust.copy(id = id))
    }

    // Ledger balance of the account at the transaction's time, less what later entries at that same time contribute.
    private suspend fun balanceAt(account: String, txn: Txn): Long {
        val raw = dao.balanceAt(account, txn.time)
        // Remove entries sharing this timestamp that come later, so the balance is the one right
        // after this transaction.
        return raw - laterSameTime(account, txn)
    }

}
