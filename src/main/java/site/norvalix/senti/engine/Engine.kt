package site.norvalix.senti.engine

import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.SourceKind
import site.norvalix.senti.data.SourceRow

// ── mappers ──────────────────────────────────────────────────────────────────

fun SourceRow.toDef() = SourceDef(
    id = id, label = label, short = short,
    senders = senders.split(",").filter { it.isNotBlank() },
    kind = SourceKind.valueOf(kind),
    families = families.split(",").filter { it.isNotBlank() },
    lender = lender,
    paybills = paybills.split(",").filter { it.isNotBlank() },
    aliases = aliases.split(",").filter { it.isNotBlank() },
)

/**
 * Lists are joined with commas and toDef splits on commas and drops blank entries, so an entry
 * holding a comma will not round-trip. userAdded is not read back by toDef.
 */
fun SourceDef.toRow(custom: Boolean = false) = SourceRow(
    id = id, label = label, short = short,
    senders = senders.joinToString(","),
    kind = kind.name,
    families = families.joinToString(","),
    lender = lender,
    paybills = paybills.joinToString(","),
    aliases = aliases.joinToString(","),
    userAdded = custom,
)
