package site.norvalix.senti.core

/**
 * Money arithmetic over ledger lines. Integer minor units throughout, so sums are exact.
 */
object Maths {

    /** Spending, income and fee totals. */
    fun totals(lines: List<Line>): Totals = Totals(
        lines.filter { Accounts.isSpending(it.account) }.sumOf { it.amount },
        -lines.filter { Accounts.isIncome(it.account) }.sumOf { it.amount },
        lines.filter { it.account == Accounts.FEE }.sumOf { it.amount },
    )

    /** Σ position accounts — the money actually held. */
    fun netPosition(lines: List<Line>): Long =
        lines.filter { Accounts.isPosition(it.account) }.sumOf { it.amount }

    /** Per-account balance. */
    fun balances(lines: List<Line>): Map<String, Long> =
        lines.groupBy { it.account }.mapValues { (_, v) -> v.sumOf { it.amount } }
}
