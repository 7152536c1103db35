/*
 * Holds one transaction's classification; unless told otherwise, it counts as decided by RULES,
 * with no link needed.
 */
package site.norvalix.senti.core

data class Classification(
    val type: TxnType,
    val category: String?,
    val confidence: Double,
    val reason: String,
    val counterpartyKey: String?,
    val decidedBy: DecidedBy = DecidedBy.RULES,
    val partnerSource: String? = null,
    val lender: String? = null,
    val needsLink: Boolean = false,
    val firstTime: Boolean = false,
)
