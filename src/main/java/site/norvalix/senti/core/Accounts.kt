/*
 * Names the ledger's fixed accounts, builds prefixed ones from an id, and classifies any account
 * string by its prefix as spending, income or a position.
 */
package site.norvalix.senti.core

/**
 * Chart of accounts — central naming of the ledger's accounts.
 */
object Accounts {
    /**
     * Equals src("CASH"), so isPosition counts it as a position.
     */
    const val CASH = "src:CASH"
    const val OPENING = "opening"
    const val SUSPENSE = "suspense"
    const val OUTSIDE = "outside"
    const val TRANSIT = "transit"
    const val FEE = "fee"

    fun src(id: String) = "src:$id"
    fun loan(lender: String) = "loan:$lender"
    fun cat(c: String) = "cat:$c"
    fun inc(c: String) = "inc:$c"
    fun recv(party: String) = "recv:$party"

    /**
     * FEE counts as spending even though it lacks the cat: prefix.
     */
    fun isSpending(a: String) = a.startsWith("cat:") || a == FEE
    fun isIncome(a: String) = a.startsWith("inc:")
    fun isPosition(a: String) = a.startsWith("src:") || a.startsWith("loan:") || a.startsWith("recv:")
}
