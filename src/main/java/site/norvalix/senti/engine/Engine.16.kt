package site.norvalix.senti.engine

import site.norvalix.senti.data.Txn

class Engine {

    /** The outcome of handling one incoming transaction. */
    private sealed interface Handled {
        /**
         * Only this outcome carries the transaction; Duplicate and Ignored hold no data.
         */
        data class Added(val txn: Txn) : Handled

        data object Duplicate : Handled

        data object Ignored : Handled
    }

    /** An account's opening balance. */
    data class Opening(val account: String, val amount: Long)
}
