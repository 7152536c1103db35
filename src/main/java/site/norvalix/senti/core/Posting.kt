package site.norvalix.senti.core

/**
 * One ledger row resolved for the ledger.
 */
data class Posting(
    val source: String,
    val direction: Direction,
    val amount: Long,
    val fee: Long,
    val type: TxnType,
    val category: String?,
    val partnerSource: String? = null,
    val inlinePartner: Boolean = false,
    val lender: String? = null,
    val principalPart: Long? = null,
    val upfrontCost: Long = 0,
    val partyKey: String? = null,
    /** Cash-outs count as spending by default. */
    val cashOutIsSpending: Boolean = true,
)
