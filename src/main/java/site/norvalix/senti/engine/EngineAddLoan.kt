package site.norvalix.senti.engine

import site.norvalix.senti.core.Accounts
import site.norvalix.senti.data.DrawRow

/**
 * Adds a loan under the source `OTHER:<LABEL>`: books its opening balance
 * on the loan account and records a draw row for it.
 * Returns the draw id.
 */
suspend fun Engine.addLoan(
    label: String,
    amount: Long,
    due: Long?,
): Long {
    // Label is trimmed, uppercased and cut to 30 chars for the source key, e.g. " bank x " gives
    // "OTHER:BANK X". The draw row keeps the trimmed label's own case.
    val clean = label.trim().uppercase().take(30)
    val source = "OTHER:$clean"
    Accounts.loan(source).let { account ->
        addOpening(account, amount, System.currentTimeMillis(),
            System.nanoTime())
    }
    return dao.insertDraw(
        DrawRow(label = label.trim(), lender = source, txnId = null,
            amount = amount, remaining = amount,
            time = System.currentTimeMillis(), due = due)
    )
}
