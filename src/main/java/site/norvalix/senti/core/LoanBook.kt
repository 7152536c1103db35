package site.norvalix.senti.core

import kotlin.math.min

/**
 * Loan allocation as a pure deterministic function: a repayment is applied to the
 * open draws oldest first.
 */
object LoanBook {

    /**
     * Apply [amount] to [open] draws oldest-first.
     * Whatever exceeds the open draws is returned as the unallocated remainder, and
     * a flag is raised when that remainder is large.
     */
    fun repay(amount: Long, open: List<Draw>): Repayment {
        // Each pair is a draw id and the portion of the repayment applied to it.
        val alloc = mutableListOf<Pair<Long, Long>>()
        var left = amount
        // sortedBy is stable, so draws with equal times keep their input order.
        for (d in open.sortedBy { it.time }) {
            if (left <= 0) break
            // Draws with nothing remaining get no entry.
            val portion = min(left, d.remaining)
            if (portion > 0) {
                alloc += d.id to portion
                left -= portion
            }
        }
        // A zero or negative amount allocates nothing and is never flagged. Example: 2000 posted
        // with 800 left is flagged, because 8000 > 7000.
        val posted = amount - left
        return Repayment(
            posted,
            left,
            alloc,
            // Flag when nothing was allocated, or the remainder exceeds 10% of the allocated part plus 500.
            left > 0 && (posted == 0L || left * 10 > 5000 + posted),
        )
    }
}
