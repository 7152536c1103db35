package site.norvalix.senti.ui

import site.norvalix.senti.Container
import site.norvalix.senti.engine.addLoan

/** Adds a loan through the engine. */
internal suspend fun Container.addLoanAction(label: String, amount: Long, due: Long?) {
    // Amount and a possibly null due are passed to the engine unchanged.
    engine.addLoan(label, amount, due)
}
