package site.norvalix.senti.engine

import site.norvalix.senti.core.Classifier
import site.norvalix.senti.core.Direction
import site.norvalix.senti.core.Leg
import site.norvalix.senti.core.Parsed
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.Txn

class Engine(private val dao: SentiDao) {

    /** Source definitions currently chosen. Empty until the first one is chosen. */
    @Volatile private var chosen: List<SourceDef> = emptyList()

    private fun classifierKey(p: Parsed): String =
        Classifier({ chosen }, { ruleFor(it) }, { isRuleKey(it) }).keyFor(p)

    /** Whether a key has been counted as seen before. */
    private suspend fun seenKey(key: String): Boolean {
        val k = "seen:$key"
        // A missing counter counts as 0, so the key is unseen.
        val n = dao.counter(k) ?: 0L
        return n > 0
    }

    /**
     * A reversal voids the movement it names and is itself stored voided. If that
     * movement was an own-move, its linked leg goes back to waiting for a link and
     * is posted again.
     */
    private suspend fun reversal(p: Parsed, hash: String, origin: String): Txn? {
        // Without a reversed code, or with no row found for it, the reversal is stored with amount
        // 0 and links to nothing.
        val original = p.reversedCode?.let { dao.byCodeAny(it) }
        val row = Txn(
            hash = hash,
            origin = origin,
            source = p.source,
            kind = p.kind.name,
            direction = "NONE",
            amount = original?.amount ?: 0L,
            code = p.code,
            time = p.time,
            balanceAfter = p.balanceAfter,
            reversedCode = p.reversedCode,
            templateId = p.templateId,
            kindClass = "REVERSAL",
            confidence = 0.99,
            note = "Transaction reversed. Both entries are kept, voided.",
            state = "VOID",
            reversedBy = original?.id,
        )
        val rid = dao.insertTxn(row)
        // A non-positive id means nothing was stored, so the original is left untouched.
        if (rid <= 0) return null
        if (original != null) {
            val void = original.copy(
                state = "VOID",
                reversedBy = rid,
                note = "Reversed by ${p.code ?: "a later message"}."
            )
            dao.updateTxn(void)
            repost(void)
            // an own-move leg loses its pair and goes back to waiting for a link
            original.linkId?.let { linkId ->
                if (original.type == "OWN_MOVE") dao.txn(linkId)?.let { leg ->
                    dao.updateTxn(leg.copy(state = "PENDING_LINK", reversedBy = null))
                    // The leg is read again so repost gets the row with PENDING_LINK, not the copy
                    // from before the update.
                    repost(dao.txn(linkId)!!)
                }
            }
        }
        // Read back so the returned row carries its stored id.
        val saved = dao.txn(rid)!!
        verify(saved)
        return saved
    }

    /**
     * Direction.valueOf throws for any direction name not in Direction.
     */
    private fun legOf(t: Txn) = Leg(
        id = t.id, source = t.source, direction = Direction.valueOf(t.direction),
        amount = t.amount, fee = t.fee, time = t.time, partnerSource = t.partnerSource
    )

}
