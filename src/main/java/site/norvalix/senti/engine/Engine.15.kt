package site.norvalix.senti.engine

import androidx.room.withTransaction
import java.security.MessageDigest
import kotlin.math.abs
import site.norvalix.senti.core.LearnedRule
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.Parsed
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.Sources
import site.norvalix.senti.core.TxnType
import site.norvalix.senti.data.Counter
import site.norvalix.senti.data.RhythmRow
import site.norvalix.senti.data.RuleRow
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.data.Txn

/**
 * Everything that decides, in one place.
 */
class Engine(private val db: SentiDb, private val dao: SentiDao) {
    /** The sources in use; label() prefers their captions. */
    @Volatile private var chosen: List<SourceDef> = Sources.defaults

    /** Confirms a transaction. The user becomes the decider unless it was
     *  auto-booked, and a confirmed auto-booking counts as kept. */
    suspend fun confirm(id: Long) {
        val t = dao.txn(id) ?: return
        dao.updateTxn(t.copy(
            decidedBy = if (t.aiBadge) t.decidedBy else "USER"))
        // The key uses the lowercased type name, so each type keeps its own count.
        if (t.aiBadge) bump("kept:${t.type.lowercase()}")
    }

    /** Remembers how the user filed this counterparty, counting each use.
     *  Own moves also keep the partner source. */
    private suspend fun learn(t: Txn, type: TxnType, category: String?) {
        val key = t.counterpartyKey ?: return
        val rule = dao.rule(key)
        // With no stored rule, uses starts from 0, so the first filing stores 1. A type other than
        // own move stores no partner source, so refiling drops an earlier one.
        dao.upsertRule(RuleRow(key, type.name, category,
            if (type == TxnType.OWN_MOVE) t.partnerSource else null, (rule?.uses ?: 0) + 1))
    }

    /**
     * Transfers left unmatched for three days are put up for review with a
     * prompt and reposted. Returns how many were swept.
     */
    suspend fun sweepOrphans(): Int {
        // Read once, so every row in this sweep is judged against the same cutoff.
        val now = System.currentTimeMillis()
        // 259_200_000 ms = three days
        val due = dao.orphans(now - 259_200_000L).filter { it.createdAt < now - 259_200_000L }
        for (t in due) {
            // Any direction other than "OUT" gets the inbound prompt.
            val prompt = if (t.direction == "OUT")
                "${Money.kes(t.amount)} out of ${label(t.source)}. Looks like a transfer, but no matching money arrived in your other accounts."
            else
                "${Money.kes(t.amount)} into ${label(t.source)}. Looks like it came from your own account, but Senti didn't see it leave."
            val flagged = t.copy(status = "REVIEW", reviewReason = "ORPHAN", reviewNotePlain = prompt)
            // The flagged row is saved first, and the same flagged copy is then reposted.
            dao.updateTxn(flagged)
            repost(flagged)
        }
        return due.size
    }

    // ---- day zero ------------------------------------------------------

    /** Saves the day-zero setup (name, opening balances, loans and rhythm)
     *  in one transaction. */
    suspend fun startDay0(
        name: String,
        openings: List<Opening>,
        loans: List<Triple<String, Long, Long>>,
        rhythm: List<RhythmRow>,
        now: Long = System.currentTimeMillis(),
    ) {
        // If any insert fails, none of the name, openings, loans or rhythm is kept.
        db.withTransaction {
            dao.setName(name, now)
            for (opening in openings) dao.insertOpening(opening, now)
            for ((loanLabel, amount, due) in loans) dao.insertLoan(loanLabel, amount, due, now)
            dao.insertRhythm(rhythm)
        }
    }

    /** Records a loan in one transaction; the due date is optional. */
    suspend fun addLoan(label: String, amount: Long, due: Long?): Long =
        db.withTransaction { dao.insertLoan(label, amount, due, System.currentTimeMillis()) }

    /** Short label for reasons and templates. Prefers the chosen sources'
     *  own caption. */
    fun label(sourceId: String): String =
        chosen.firstOrNull { it.id == sourceId }?.short
            ?: Sources.byId(sourceId)?.short
            ?: if (sourceId == "CASH") "Cash" else sourceId

    /** Bumps a named observation counter (e.g. kept:<type>) by one. */
    private suspend fun bump(key: String) {
        // A counter that does not exist yet counts as 0, so its first bump stores 1.
        dao.putCounter(Counter(key, (dao.counter(key) ?: 0L) + 1))
    }

    /** Human gap: "4 minutes" / "3 hours". */
    private fun gapText(a: Long, b: Long): String {
        // Integer division rounds down, and abs makes the order of a and b irrelevant; a
        // 119-second gap gives 1 minute, and 119 minutes gives "1 hour".
        val m = abs(a - b) / 60_000
        return when {
            m < 1 -> "seconds"
            // Only exactly 1 stays singular, so 0 cannot reach this branch.
            m < 60 -> "$m minute" + if (m != 1L) "s" else ""
            else -> "${m / 60} hour" + if (m / 60 != 1L) "s" else ""
        }
    }

    private fun classifierKeyLambda1(it: String): LearnedRule? = null

    private fun classifierKeyLambda2(it: String): Boolean = false

    private fun processLambda3(rule: LearnedRule, it: String): LearnedRule? = rule

    private fun processLambda4(z: Boolean, it: String): Boolean = z

    companion object {
        /**
         * "%02x" keeps a leading zero and prints a negative byte as its two-digit form, so each
         * byte adds exactly two characters and a digest gives 64.
         */
        private fun shaLambda2(b: Byte) = "%02x".format(b)

        /** Hex SHA-256 of the UTF-8 string. */
        fun sha(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())
            .joinToString("") { shaLambda2(it) }

        /** Hashes a message body by source, whitespace-collapsed. */
        fun hashBody(source: String, body: String) =
            sha("body|$source|${body.replace(Regex("\\s+"), " ").trim()}")

        /** Idempotency key: the transaction code with its amount, source and
         *  kind. A body without a code falls back to its source and
         *  whitespace-collapsed body. */
        fun hashParsed(p: Parsed, body: String): String =
            if (p.code != null) sha("code|${p.code}|${p.amount}|${p.source}|${p.kind}")
            else hashBody(p.source, body)
    }
}
