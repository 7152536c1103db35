package site.norvalix.senti.core

/**
 * How a credit-line repayment splits between cost and principal.
 */
data class Repayment(
    /** Money returned against the principal. */
    val principal: Long,
    /** Interest / fees settled. */
    val cost: Long,
    val allocations: List<Pair<Long, Long>>,
    val exceedsKnown: Boolean,
)
