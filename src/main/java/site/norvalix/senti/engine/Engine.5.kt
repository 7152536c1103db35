package site.norvalix.senti.engine

import site.norvalix.senti.core.Classifier
import site.norvalix.senti.core.Draw
import site.norvalix.senti.core.Kind
import site.norvalix.senti.core.LearnedRule
import site.norvalix.senti.core.LoanBook
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.Parsed
import site.norvalix.senti.core.Pseudonymiser
import site.norvalix.senti.core.Sources
import site.norvalix.senti.core.TxnType
import site.norvalix.senti.data.DrawRow
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.Txn

class Engine(private val settings: Settings) {

    internal val dao: SentiDao = Db.get(settings.appContext.value).dao()

    // ---------------------------------------------------------------
    // Ingest
    // ---------------------------------------------------------------

    private suspend fun process(p: Parsed, hash: String, origin: String): Txn? {
        // Reversals return before classification, so no verdict, draw update or seen-count bump
        // happens here for them.
        if (p.kind == Kind.REVERSAL) return reversal(p, hash, origin)

        val key = classifierKey(p)
        val learned = key?.let { dao.rule(it) }?.let {
            LearnedRule(it.key, TxnType.valueOf(it.type), it.category, it.partnerSource, it.uses)
        }
        // With no classifier key, the message always counts as unseen.
        val seen = key != null && seenKey(key)

        val verdict = Classifier(
            { userLoanBooks },
            { learned },
            { seen },
        ).classify(p)

        val ai = settings.aiOn()
        var status: String
        var question: String? = null
        var flag: String? = null
        var principal: Long? = null
        var interest = 0L
        var sweptClean = 0

        // Loan verdicts are settled before the confidence check, so a loan draw or a repayment
        // with a known lender is posted at any confidence.
        when {
            verdict.type == TxnType.LOAN_REPAID && verdict.lender != null -> {
                val open = dao.openDraws(verdict.lender).map { Draw(it.id, it.lender, it.remaining, it.time) }
                val r = LoanBook.repay(p.amount, open)
                principal = r.principal
                when {
                    // A repayment larger than the known open draws goes to review.
                    r.exceedsKnown -> {
                        status = "REVIEW"; flag = "LOAN_EXCESS"
                        question = "This ${Money.kes(p.amount)} repayment is more than Senti knew you owed " +
                            "${Sources.lenders[verdict.lender] ?: "this lender"}. Did you owe more than you told us?"
                    }
                    else -> {
                        for ((drawId, amount) in r.allocations) {
                            // Open draws are read again on each pass so every update starts from
                            // the stored remaining balance; a draw that is no longer open is
                            // skipped.
                            val draw = dao.openDraws(verdict.lender).firstOrNull { it.id == drawId }
                            if (draw != null) dao.updateDraw(draw.copy(remaining = draw.remaining - amount))
                        }
                        status = "POSTED"
                        // Swept clean only when the message says fully paid and no open draws remain.
                        if (p.fullyPaid == true && dao.openDraws(verdict.lender).isEmpty()) {
                            sweptClean = 1
                        }
                    }
                }
            }
            verdict.type == TxnType.LOAN_DRAWN -> {
                val loanTotal = p.loanTotal
                // Interest is counted only when the extra is at most a third of the amount, using
                // integer division. For example, 3000 drawn with a 3600 total gives 600 interest,
                // but a 5000 total gives none.
                if (verdict.lender != "FULIZA" && loanTotal != null && loanTotal > p.amount &&
                    loanTotal - p.amount <= p.amount / 3
                ) {
                    interest = loanTotal - p.amount
                }
                status = "POSTED"
            }
            verdict.needsLink -> status = "PENDING_LINK"
            verdict.confidence >= 0.85 -> status = "POSTED"
            !ai -> {
                status = "REVIEW"; flag = "CLASSIFY"; question = verdict.reason
            }
            else -> status = "AI_PENDING"
        }

        val txn = Txn(
            msgHash = hash, origin = origin, source = p.source, kind = p.kind.name, direction = p.direction.name,
            amount = p.amount, fee = p.fee, receiptCode = p.code, counterparty = p.party,
            counterpartyPhone = p.phone, counterpartyAccount = p.account,
            txTime = p.time,
            balanceAfter = p.balanceAfter, balanceHint = p.partner,
            partnerBalanceAfter = p.partnerBalanceAfter,
            loanTotal = p.loanTotal, loanDue = p.due, reversesCode = p.reversedCode,
            templateId = p.templateId,
            type = verdict.type.name, category = verdict.category, confidence = verdict.confidence,
            decidedBy = verdict.decidedBy.name, reason = verdict.reason,
            counterpartyKey = verdict.counterpartyKey, partnerSource = verdict.partnerSource,
            loanLender = verdict.lender, loanPrincipal = principal, loanInterest = interest,
            needsLink = verdict.needsLink, firstTime = verdict.firstTime,
            status = status, flag = flag, question = question,
            sweptClean = sweptClean,
            isBusiness = p.party != null && (
                p.kind == Kind.BUY_GOODS || p.kind == Kind.PAYBILL || Pseudonymiser.isBusiness(p.party)
            ),
        )
        val id = dao.insertTxn(txn)
        // A non-positive id means no row was stored, so no draw is recorded and none of the
        // follow-up steps run.
        if (id <= 0) return null
        var saved = txn.copy(id = id)

        // Record the new draw against the lender, including any interest.
        if (verdict.type == TxnType.LOAN_DRAWN && verdict.lender != null) {
            val name = Sources.lenders[verdict.lender]
            // The draw starts with interest included, so later repayments are allocated against
            // amount plus interest.
            val taken = p.amount + interest
            dao.insertDraw(
                DrawRow(lender = verdict.lender, lenderName = name ?: verdict.lender,
                    txnId = id, taken = taken, remaining = taken, time = p.time, due = p.due),
            )
        }

        repost(saved)
        // If no link is made, the unlinked row is kept for the later steps.
        if (verdict.needsLink) saved = tryLink(saved, ai) ?: saved
        verify(saved)
        resolveDriftCoveredBy(saved)
        verdict.counterpartyKey?.let { bump("seen:$it") }
        return dao.txn(id)
    }
}
