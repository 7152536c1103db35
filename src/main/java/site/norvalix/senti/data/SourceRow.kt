package site.norvalix.senti.data

/** A source row: a message source with its senders, paybills and aliases. */
data class SourceRow(
    val id: String,
    val label: String,
    val short: String,
    val senders: String,
    val kind: String,
    val families: String,
    val lender: String?,
    val paybills: String,
    val aliases: String,
    val custom: Boolean = false,
)
