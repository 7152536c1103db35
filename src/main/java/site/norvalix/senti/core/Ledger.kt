package site.norvalix.senti.core

/**
 * Posting → balanced lines. Every amount an account gains is taken from another
 * account, so Σ lines == 0. `transit`/`outside`/`fee`/`suspense`/`src:CASH` act as
 * contra accounts.
 *
 * Sign conventions:
 *  - position leg: OUT posts −amount, IN posts +amount; a fee posts −fee on the
 *    source and +fee on `fee`.
 *  - the balancing line carries the opposite sign of the position leg.
 *  - loan-repay splits principal (loan account) from the remainder (fee).
 *  - loan-draw books the upfront cost on `fee`, the rest on the loan account.
 *  - lend/borrow post against recv:.
 *  - postings with no direction, and reversals, render to no lines.
 *
 * @throws IllegalStateException if a posting's lines do not sum to zero.
 */
object Ledger {

    /**
     * The sign is worked out before the early return, but a NONE or REVERSAL posting never uses
     * it.
     */
    fun lines(p: Posting): List<Line> {
        val src = Accounts.src(p.source)
        val isOut = p.direction == Direction.OUT
        val sign: Long = if (isOut) -1 else 1 // position-leg sign

        if (p.direction == Direction.NONE || p.type == TxnType.REVERSAL) return emptyList()

        val out = mutableListOf<Line>()

        out += Line(src, sign * p.amount)
        // The fee pair cancels itself, so it never needs the balancing line to cover it.
        if (p.fee > 0) { out += Line(src, -p.fee); out += Line(Accounts.FEE, p.fee) }

        // For an OUT of 2500 this is +2500, which cancels the position leg's −2500.
        val l = -sign * p.amount // the economic balancing line

        when (p.type) {
            TxnType.SPEND -> out += Line(Accounts.cat(p.category ?: Categories.OTHER), l)
            TxnType.INCOME -> out += Line(Accounts.inc(p.category ?: Categories.INCOME), l)
            TxnType.FEE -> out += Line(Accounts.FEE, l)
            TxnType.OWN_MOVE ->
                out += Line(if (p.inlinePartner && p.partnerSource != null) Accounts.src(p.partnerSource) else Accounts.TRANSIT, l)
            TxnType.OWN_MOVE_UNTRACKED -> out += Line(Accounts.OUTSIDE, l)
            TxnType.LOAN_DRAWN -> {
                val debtLine = Accounts.loan(p.lender ?: "OTHER_LOAN")
                // The upfront cost is split off so the three lines still sum to zero: IN 10000
                // with cost 300 gives src +10000, loan −10300, fee +300.
                out += Line(debtLine, l - p.upfrontCost)
                if (p.upfrontCost > 0) out += Line(Accounts.FEE, p.upfrontCost)
            }
            TxnType.LOAN_REPAID -> {
                // Clamping keeps the fee remainder from going negative: OUT 5000 with principal
                // 4200 gives loan +4200, fee +800.
                val pr = (p.principalPart ?: p.amount).coerceIn(0, p.amount)
                val debtLine = Accounts.loan(p.lender ?: "OTHER_LOAN")
                if (pr > 0) out += Line(debtLine, if (isOut) pr else -pr)
                if (p.amount - pr > 0) out += Line(Accounts.FEE, if (isOut) p.amount - pr else -(p.amount - pr))
            }
            TxnType.CASH_OUT ->
                out += Line(
                    if (p.cashOutIsSpending) Accounts.cat(Categories.CASH) else Accounts.CASH,
                    l,
                )
            TxnType.LENT, TxnType.BORROWED -> out += Line(Accounts.recv(p.partyKey ?: "SOMEONE"), l)
            TxnType.UNKNOWN -> out += Line(Accounts.SUSPENSE, l)
            TxnType.REVERSAL -> {}
        }

        // This runs only after the lines are built, so it also catches a category branch that does
        // not cancel the position leg.
        check(out.sumOf { it.amount } == 0L) { "unbalanced posting" }
        return out
    }

    /**
     * Opening balance: a 2-line, balanced batch so an account starts at the given
     * amount. Loan accounts are credit-raw (`loan −P / opening +P`); all other
     * accounts are debit-raw (`account +B / opening −B`).
     */
    fun opening(account: String, amount: Long): List<Line> =
        if (account.startsWith("loan:"))
            listOf(Line(account, -amount), Line(Accounts.OPENING, amount))
        else listOf(Line(account, amount), Line(Accounts.OPENING, -amount))

    /** Statement drift = printed balance − computed. */
    fun drift(computed: Long, printed: Long): Long = printed - computed
}
