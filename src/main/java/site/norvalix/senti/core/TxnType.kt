package site.norvalix.senti.core

/** What a transaction means for the user's money. */
enum class TxnType {
    SPEND, INCOME, FEE, OWN_MOVE, OWN_MOVE_UNTRACKED, LOAN_DRAWN, LOAN_REPAID, CASH_OUT,
    LENT, BORROWED, UNKNOWN, REVERSAL;

    companion object {
        /** The AI's lower-case wire name ("own_move") to a value; null for a name that is none. */
        fun fromWire(s: String): TxnType? = entries.firstOrNull { it.name.lowercase() == s.lowercase() }
    }
}
