package site.norvalix.senti.engine

import site.norvalix.senti.data.Txn

/** Outcome of an SMS ingest: the added transactions and the duplicate and ignored counts. */
data class IngestResult(
    val added: List<Txn>,
    val duplicates: Int,
    val ignored: Int,
)
