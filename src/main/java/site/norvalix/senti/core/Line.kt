package site.norvalix.senti.core

/** A ledger line: + raises the account's balance, − lowers it. */
data class Line(val account: String, val amount: Long)
