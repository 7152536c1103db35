package site.norvalix.senti.engine

import androidx.room.withTransaction
import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.DecidedBy
import site.norvalix.senti.core.Draw
import site.norvalix.senti.core.LoanBook
import site.norvalix.senti.core.TxnType
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.SentiDb

class Engine(
    private val db: SentiDb,
    val settings: Settings,
    private val dao: SentiDao,
) {

    // ── answering questions ─────────────────────────────────────────────────

    suspend fun answer(id: Long, a: Answer) {
        // The whole answer runs in one transaction, so if any step throws, every draw and
        // transaction update rolls back together. An unknown id does nothing.
        db.withTransaction {
            val txn = dao.txn(id) ?: return@withTransaction
            // the user changed the type the AI picked
            if (txn.aiBadge && a.type != null && a.type.name != txn.type) {
                bump("undo:${txn.type.lowercase()}")
            }
            when {
                a.notTransaction -> {
                    val voided = txn.copy(note = "You said this wasn't a transaction.", status = "VOID")
                    dao.updateTxn(voided)
                    repost(voided)
                }
                a.waitMore -> {
                    // stays pending; the stamp is set two days back
                    val waiting = txn.copy(
                        status = "PENDING_LINK", ask = null,
                        pendingSince = System.currentTimeMillis() - 172800000L
                    )
                    dao.updateTxn(waiting)
                    repost(waiting)
                }
                a.linkTo != null -> {
                    // linkTo must name an existing transaction, or !! throws and the transaction
                    // rolls back.
                    dao.txn(a.linkTo)!!.let { link(txn, it, 1.0, DecidedBy.USER) }
                }
                txn.ask == "LOAN_EXCESS" && a.owedMore != null -> {
                    val lender = txn.lender ?: "OTHER_LOAN"
                    if (a.owedMore) {
                        // settle the open draws and book the rest as an opening loan balance
                        val draws = dao.openDraws(lender)
                        val open = draws.sumOf { it.remaining }
                        draws.forEach { d -> dao.updateDraw(d.copy(remaining = 0L)) }
                        // If the amount is 500 and the open draws total 300, the opening balance
                        // gets 200.
                        addOpening(Accounts.loan(lender), txn.amount - open, settings.day0(), txn.id)
                        val posted = txn.copy(
                            matchDecidedBy = "USER", principal = txn.amount,
                            status = "POSTED", ask = null, candidateIds = null
                        )
                        dao.updateTxn(posted)
                        repost(posted)
                    } else {
                        val before = dao.openDraws(lender)
                        val alloc = LoanBook.repay(txn.amount, before.map { Draw(it.id, it.lender, it.remaining, it.time) })
                        for ((drawId, used) in alloc.allocations) {
                            // Every draw id returned in the allocation must be in before, or first
                            // throws.
                            val before2 = before.first { it.id == drawId }
                            dao.updateDraw(before2.copy(remaining = before2.remaining - used))
                        }
                        val posted = txn.copy(
                            matchDecidedBy = "USER", principal = alloc.principal,
                            status = "POSTED", ask = null, candidateIds = null
                        )
                        dao.updateTxn(posted)
                        repost(posted)
                    }
                }
                else -> {
                    // With no type in the answer, the stored type string is kept. valueOf throws
                    // if it is not a TxnType name.
                    val type = a.type ?: TxnType.valueOf(txn.type)
                    // A stored category carries over only for SPEND and INCOME. Other types drop
                    // it unless the user gives one.
                    val cat = a.category ?: when (type) {
                        TxnType.SPEND, TxnType.INCOME -> txn.category
                        else -> null
                    }
                    var fixed = txn.copy(
                        type = type.name, category = cat, matchDecidedBy = "USER",
                        // an own move without a counterpart still has to be linked
                        needsLink = type == TxnType.OWN_MOVE && txn.linkId == null && txn.kind != "SAVINGS_IN",
                        status = "POSTED", ask = null, candidateIds = null, aiBadge = false
                    )
                    if (a.amount != null && a.direction != null)
                        fixed = fixed.copy(source = "MANUAL", direction = a.direction.name, amount = a.amount)
                    // no longer a transfer: release the other side of the link
                    if (type != TxnType.OWN_MOVE && txn.linkId != null) {
                        dao.txn(txn.linkId)?.let {
                            val released = it.copy(status = "PENDING_LINK", linkId = null)
                            dao.updateTxn(released)
                            repost(released)
                        }
                        fixed = fixed.copy(linkId = null, kind = null, transfer = null)
                    }
                    // This overrides the POSTED set above, so the tryLink call below runs for
                    // unlinked own moves.
                    if (fixed.needsLink && fixed.linkId == null) fixed = fixed.copy(status = "PENDING_LINK")
                    dao.updateTxn(fixed)
                    repost(fixed)
                    // learn gets the category the user gave, not one carried over from the stored
                    // transaction.
                    if (a.remember) learn(fixed, type, a.category)
                    if (fixed.status == "PENDING_LINK") tryLink(fixed, false)
                }
            }
        }
    }

}
