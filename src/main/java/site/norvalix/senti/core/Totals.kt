package site.norvalix.senti.core

/** Spending, income and fee totals, in cents. */
data class Totals(
    val spending: Long,
    val income: Long,
    val fees: Long,
)
