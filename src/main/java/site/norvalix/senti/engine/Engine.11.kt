package site.norvalix.senti.engine

import java.time.Instant
import java.time.format.DateTimeFormatter
import site.norvalix.senti.core.AiCandidate
import site.norvalix.senti.core.AiItem
import site.norvalix.senti.core.Pseudonymiser
import site.norvalix.senti.data.Txn

class Engine(
    private val pseudo: Pseudonymiser,
) {
    private val iso = DateTimeFormatter.ISO_INSTANT

    // Builds the AI item for one transaction, with its pseudonymised counterparty fields and up to
    // three linked candidates, plus a map from candidate keys to their transaction ids.
    private suspend fun aiItem(t: Txn): Pair<AiItem, Map<String, Long>> {
        val cands = if (t.needsLink) candidatesFor(t).take(3) else emptyList()
        // Both party and phone are pseudonymised when present; the party wins as subject.
        val partySubject = t.party?.let { if (t.business) it.take(60) else pseudoFor("PERSON", it) }
        val phoneSubject = t.phone?.let { pseudoFor("MSISDN", it) }
        // Business party names stay in clear, cut to 60 characters; only personal names go through
        // pseudoFor.
        val subject = partySubject ?: phoneSubject
        // Outgoing items carry the subject as counterparty, incoming ones as subject; the other
        // field stays null.
        val out = t.direction == "OUT"
        // Amounts and fees are stored in hundredths, so 12345 becomes 123.45.
        val item = AiItem(
            idKey = "t_${t.id}",
            source = t.source, direction = t.direction.lowercase(), amount = t.amount / 100.0,
            fee = t.fee / 100.0, kind = t.kind?.lowercase(),
            counterpartyMsisdn = if (out) subject else null,
            subjectMsisdn = if (out) null else subject,
            timeIso = iso.format(Instant.ofEpochMilli(t.time)), et = t.type.lowercase(),
            candidates = cands.map { (c, s) ->
                AiCandidate("t_${c.id}", c.source, c.direction.lowercase(), c.amount / 100.0,
                    iso.format(Instant.ofEpochMilli(c.time)), s)
            },
            xml = t.unreadText?.let { pseudo.redact(it).also { flushPseudo() } },
        )
        // Keys match candidate idKeys, so a returned key maps back to its transaction id.
        val ledger = mutableMapOf<String, Long>()
        cands.forEach { (c, _) -> ledger["t_${c.id}"] = c.id }
        return item to ledger
    }

}
