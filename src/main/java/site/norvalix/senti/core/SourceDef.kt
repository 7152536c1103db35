package site.norvalix.senti.core

/**
 * A money source the engine can attribute transactions to. Built-in entries are the M-Pesa family
 * plus a curated list of banks/paybills.
 */
data class SourceDef(
    val id: String,
    val label: String,
    val short: String,
    /** Sender ids (SMS originator, e.g. MPESA, KCB, Equity Bank). */
    val senders: List<String>,
    val kind: SourceKind,
    /** Content families to allow for this source. */
    val families: List<String>,
    /** Id of the credit facility that lends to this source (e.g. M-Pesa -> Fuliza). */
    val lender: String? = null,
    /** Paybill / lipa numbers that belong to this source. */
    val paybills: List<String> = emptyList(),
    /** Provider names that label this source's transactions in alerts. */
    val aliases: List<String> = emptyList(),
    /** If rides on another wallet (the Fuliza facility itself uses the M-Pesa sender). */
    val ridesOn: String? = null,
)
