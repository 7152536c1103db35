package site.norvalix.senti.engine

import androidx.room.withTransaction
import java.security.MessageDigest
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.AiCandidate
import site.norvalix.senti.core.AiContext
import site.norvalix.senti.core.AiItem
import site.norvalix.senti.core.AiRequest
import site.norvalix.senti.core.AiResponse
import site.norvalix.senti.core.AiResult
import site.norvalix.senti.core.Categories
import site.norvalix.senti.core.Classifier
import site.norvalix.senti.core.Decide
import site.norvalix.senti.core.DecidedBy
import site.norvalix.senti.core.Direction
import site.norvalix.senti.core.Draw
import site.norvalix.senti.core.Kind
import site.norvalix.senti.core.LearnedRule
import site.norvalix.senti.core.Ledger
import site.norvalix.senti.core.Leg
import site.norvalix.senti.core.Line
import site.norvalix.senti.core.LoanBook
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.core.ParseResult
import site.norvalix.senti.core.Parsed
import site.norvalix.senti.core.Parser
import site.norvalix.senti.core.PasteSplitter
import site.norvalix.senti.core.Posting
import site.norvalix.senti.core.Pseudonymiser
import site.norvalix.senti.core.Reconciler
import site.norvalix.senti.core.Sms
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.SourceKind
import site.norvalix.senti.core.Sources
import site.norvalix.senti.core.TemplateLibrary
import site.norvalix.senti.core.TxnType
import site.norvalix.senti.data.Counter
import site.norvalix.senti.data.DrawRow
import site.norvalix.senti.data.LineRow
import site.norvalix.senti.data.Origin
import site.norvalix.senti.data.PseudoRow
import site.norvalix.senti.data.RuleRow
import site.norvalix.senti.data.Seen
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.data.SourceRow
import site.norvalix.senti.data.Status
import site.norvalix.senti.data.Txn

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
    custom = custom,
)

/**
 * Everything that decides, in one place.
 */
/**
 * The on-device pipeline: the chosen sources, the template library and the pseudonymiser.
 *
 * The pseudonym vault must survive across sessions (the same value always keeps the same token).
 * The [pseudo] store mutates its maps synchronously (so masking stays correct within a session)
 * and queues every new token, which is flushed to the vault on a coroutine.
 */
class Engine(
    private val db: SentiDb,
    val settings: Settings,
    private val resolve: suspend (AiRequest) -> AiResponse?,
    val dao: SentiDao = db.dao(),
) {
    @Volatile private var library: TemplateLibrary = TemplateLibrary.builtIn()
    /** Source definitions currently chosen. Empty until the first one is chosen. */
    @Volatile
    private var chosen: List<SourceDef> = emptyList()

    /**
     * The lambda re-reads chosen on each use, so reloaded sources reach the parser. The library is
     * passed once, so it must be reassigned whenever it changes.
     */
    private val parser = Parser(library) { chosen }

    private val cache = HashMap<Pair<String, String>, String>()   // (kind, real) -> token
    private val tokens = HashMap<String, String>()                // token -> real
    private val counts = HashMap<String, Int>()
    private val pendingPseudo = mutableListOf<PseudoRow>()

    val pseudo = Pseudonymiser(object : Pseudonymiser.Store {
        override fun tokenFor(kind: String, real: String) = cache[kind to real]
        override fun realFor(token: String) = tokens[token]
        // Returns the current count, then stores it plus one. If counts["PERSON"] is 3, this
        // returns 3 and leaves 4.
        override fun count(kind: String) = (counts[kind] ?: 0).also { counts[kind] = it + 1 }
        override fun save(kind: String, real: String, token: String) {
            cache[kind to real] = token; tokens[token] = real
            pendingPseudo.add(PseudoRow(kind, real, token))
        }
    })

    private val iso = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(NAIROBI)

    /** Loads the chosen sources, the installed template pack and the pseudonym vault. */
    suspend fun load() {
        chosen = dao.sources().map { it.toDef() }
        // A stored pack that fails to parse is ignored, and the built-in library stays in use.
        settings.get(Settings.K.TPL_PACK)?.let { runCatching { library = TemplateLibrary.fromJson(it) } }
        // Never run a stored pack that is older than the built-in one.
        if (library.version < TemplateLibrary.builtIn().version) library = TemplateLibrary.builtIn()
        parser.library = library
        loadPseudonyms()
    }

    /**
     * Seeds the per-kind counters from the vault so newly-minted tokens never collide with
     * persisted ones, then indexes every stored row in the token maps.
     */
    private suspend fun loadPseudonyms() {
        // If the vault holds 5 PERSON rows, the next count("PERSON") returns 5.
        listOf("PERSON", "MSISDN", "ACCT").forEach { counts[it] = dao.pseudoCount(it) }

        for (row in dao.allPseudo()) {
            cache[row.kind to row.real] = row.token
            tokens[row.token] = row.real
        }
    }

    /** The stable token for a (kind, real) pair. */
    private suspend fun pseudoFor(kind: String, real: String): String {
        cache[kind to real]?.let { return it }
        // A vault hit fills both maps, so later masking and reveal find the token without a
        // database call.
        dao.pseudo(kind, real)?.let { cache[kind to real] = it.token; tokens[it.token] = real; return it.token }
        // Not yet minted: the Pseudonymiser mints + caches it synchronously; flush it to the vault.
        val token = when (kind) {
            "PERSON" -> pseudo.person(real)
            "MSISDN" -> pseudo.number(real)
            else -> pseudo.account(real)
        }
        flushPseudo()
        return token
    }

    /**
     * Iterates over a copy. If an insert throws, clear is never reached, so every queued row stays
     * and is inserted again on the next flush.
     */
    private suspend fun flushPseudo() { for (r in pendingPseudo.toList()) dao.insertPseudo(r); pendingPseudo.clear() }

    /**
     * Reveals tokens back to real values for display. Unknown tokens are looked up in the
     * persistent vault on demand, then resolved synchronously by the Pseudonymiser.
     */
    suspend fun reveal(text: String?): String? {
        text ?: return null
        Regex("PERSON_\\d+|MSISDN_[A-Z]+|ACCT_[A-Z]+").findAll(text).forEach { m ->
            if (m.value !in tokens) dao.pseudoByToken(m.value)?.let { tokens[it.token] = it.real }
        }
        return pseudo.reveal(text)
    }

    fun chosenSources(): List<SourceDef> = chosen
    fun templateVersion(): Int = library.version

    /** Installs a downloaded template pack and re-points the parser at it. */
    fun installTemplates(packJson: String) {
        val lib = TemplateLibrary.fromJson(packJson)
        library = lib
        // Without this, the parser keeps using the previous library.
        parser.library = lib
    }

    /** Replaces the stored sources with [rows] and makes them the active set. */
    suspend fun setSources(rows: List<SourceRow>) {
        val ids = rows.map { it.id }.toSet()
        // Rows missing from the new list are deleted first, so the stored sources end up matching
        // rows.
        for (stale in dao.sources().filter { it.id !in ids }) {
            dao.deleteSource(stale.id)
        }
        for (row in rows) {
            dao.upsertSource(row)
        }
        chosen = rows.map { it.toDef() }
    }

    suspend fun ingest(messages: List<Sms>, origin: String): IngestResult {
        val day0 = settings.day0()
        val added = ArrayList<Txn>()
        var duplicates = 0
        var ignored = 0
        // Messages are handled oldest first, whatever order the caller passed.
        for (sms in messages.sortedBy { it.receivedAt }) {
            val def = parser.sourceFor(sms.sender)
            if (def == null) {
                ignored++
                continue
            }
            when (val handled = handleBody(sms.body, def, sms.receivedAt, origin, day0)) {
                is Handled.Added -> added.add(handled.txn)
                Handled.Duplicate -> duplicates++
                Handled.Ignored -> ignored++
            }
        }
        if (added.any { it.status == Status.AI_PENDING }) {
            runAi()
        }
        // Re-read the rows so the result reflects any changes made by the AI pass.
        val fresh = added.mapNotNull { dao.txn(it.id) }
        return IngestResult(fresh, duplicates, ignored)
    }

    suspend fun ingestText(text: String, sourceId: String?, origin: String): IngestResult {
        // When the splitter finds nothing, the whole trimmed text is one part.
        val parts = PasteSplitter.split(text).ifEmpty { listOf(text.trim()) }
        val now = System.currentTimeMillis()
        val messages = parts.mapNotNull { part ->
            // An explicit source wins; otherwise fall back to guessing from the text.
            val def = sourceId?.let { id -> chosen.firstOrNull { it.id == id } }
                ?: PasteSplitter.guessSource(part, chosen)
                ?: return@mapNotNull null
            // A source with no senders falls back to its id as the sender, and every part shares
            // one timestamp.
            Sms(def.senders.firstOrNull() ?: def.id, part, now)
        }
        // Parts with no matching source never reach ingest, so they are added to its ignored count
        // here; for example, 5 parts with 3 matched adds 2.
        val unmatched = parts.size - messages.size
        val result = ingest(messages, origin)
        return result.copy(ignored = result.ignored + unmatched)
    }

    // ---------------- parse + dedupe ----------------

    // Parses one message body and records it as a new transaction, or reports it as ignored or duplicate.
    private suspend fun handleBody(
        body: String, src: SourceDef, receivedAt: Long, origin: String, day0: Long
    ): Handled {
        when (val r = parser.parseBody(body, src, receivedAt)) {
            ParseResult.NotFinancial -> return Handled.Ignored
            is ParseResult.NoEffect -> {
                val h = hashBody(src.id, body)
                // A -1 row id means this hash was already recorded, so a repeated no-effect body
                // reports Duplicate.
                return if (dao.insertSeen(Seen(h)) != -1L) Handled.Ignored else Handled.Duplicate
            }
            is ParseResult.NoMatch -> {
                if (receivedAt < day0) return Handled.Ignored
                val h = hashBody(src.id, body)
                // Checked before the miss counter is bumped, so a repeated unreadable body is not
                // counted twice.
                if (dao.hashCount(h) > 0) return Handled.Duplicate
                val k = "miss:${src.id.lowercase()}"
                bump(k)
                val aiOn = settings.aiOn()
                // Only the first 1000 characters of the body are kept.
                val t = Txn(hash = h, origin = Origin.UNREAD, source = src.id,
                    kind = null, direction = "NONE", amount = 0L,
                    type = "UNKNOWN",
                    time = receivedAt, status = if (aiOn) Status.AI_PENDING else Status.REVIEW,
                    ask = "UNREAD", question = "Senti couldn't read this ${src.short} message. What happened?",
                    unreadText = body.take(1000))
                val id = dao.insertTxn(t)
                if (id > 0) return Handled.Added(t.copy(id = id))
                return Handled.Duplicate
            }
            is ParseResult.Ok -> {
                val p = r.parsed
                // Dropped only when both the parsed time and the receipt time fall before day0;
                // either one on or after day0 keeps it.
                if (p.time < day0 && receivedAt < day0) return Handled.Ignored
                val hashP = hashParsed(p, body)
                if (dao.hashCount(hashP) > 0) return Handled.Duplicate
                if (dao.seen(hashP) > 0) return Handled.Duplicate
                // A null result from process is treated as a duplicate.
                val txn = db.withTransaction { process(p, hashP, origin) } ?: return Handled.Duplicate
                return Handled.Added(txn)
            }
        }
    }


    // ---------------------------------------------------------------
    // Ingest
    // ---------------------------------------------------------------

    private suspend fun process(p: Parsed, hash: String, origin: String): Txn? {
        // Reversals return before classification, so no verdict, draw update or seen-count bump
        // happens here for them.
        if (p.kind == Kind.REVERSAL) return reversal(p, hash, origin)

        val key = classifierKey(p)
        val learned = key?.let { dao.rule(it) }?.let {
            LearnedRule(it.key, TxnType.valueOf(it.type), it.category, it.partnerSource, it.uses)
        }
        // With no classifier key, the message always counts as unseen.
        val seen = key != null && seenKey(key)

        val verdict = Classifier(
            { chosen },
            { learned },
            { seen },
        ).classify(p)

        val ai = settings.aiOn()
        var status: String
        var question: String? = null
        var flag: String? = null
        var principal: Long? = null
        var interest = 0L
        var sweptClean = 0

        // Loan verdicts are settled before the confidence check, so a loan draw or a repayment
        // with a known lender is posted at any confidence.
        when {
            verdict.type == TxnType.LOAN_REPAID && verdict.lender != null -> {
                val open = dao.openDraws(verdict.lender).map { Draw(it.id, it.lender, it.remaining, it.time) }
                val r = LoanBook.repay(p.amount, open)
                principal = r.principal
                when {
                    // A repayment larger than the known open draws goes to review.
                    r.exceedsKnown -> {
                        status = Status.REVIEW; flag = "LOAN_EXCESS"
                        question = "This ${Money.kes(p.amount)} repayment is more than Senti knew you owed " +
                            "${Sources.lenders[verdict.lender] ?: "this lender"}. Did you owe more than you told us?"
                    }
                    else -> {
                        for ((drawId, amount) in r.allocations) {
                            // Open draws are read again on each pass so every update starts from
                            // the stored remaining balance; a draw that is no longer open is
                            // skipped.
                            val draw = dao.openDraws(verdict.lender).firstOrNull { it.id == drawId }
                            if (draw != null) dao.updateDraw(draw.copy(remaining = draw.remaining - amount))
                        }
                        status = Status.POSTED
                        // Swept clean only when the message says fully paid and no open draws remain.
                        if (p.fullyPaid == true && dao.openDraws(verdict.lender).isEmpty()) {
                            sweptClean = 1
                        }
                    }
                }
            }
            verdict.type == TxnType.LOAN_DRAWN -> {
                val loanTotal = p.loanTotal
                // Interest is counted only when the extra is at most a third of the amount, using
                // integer division. For example, 3000 drawn with a 3600 total gives 600 interest,
                // but a 5000 total gives none.
                if (verdict.lender != "FULIZA" && loanTotal != null && loanTotal > p.amount &&
                    loanTotal - p.amount <= p.amount / 3
                ) {
                    interest = loanTotal - p.amount
                }
                status = Status.POSTED
            }
            verdict.needsLink -> status = Status.PENDING_LINK
            verdict.confidence >= Decide.RULES_SURE -> status = Status.POSTED
            !ai -> {
                status = Status.REVIEW; flag = "CLASSIFY"; question = verdict.reason
            }
            else -> status = Status.AI_PENDING
        }

        val txn = Txn(
            hash = hash, origin = origin, source = p.source, kind = p.kind.name, direction = p.direction.name,
            amount = p.amount, fee = p.fee, code = p.code, party = p.party,
            phone = p.phone, account = p.account,
            time = p.time,
            balanceAfter = p.balanceAfter, partner = p.partner,
            partnerBalanceAfter = p.partnerBalanceAfter,
            loanTotal = p.loanTotal, due = p.due, reversedCode = p.reversedCode,
            templateId = p.templateId,
            type = verdict.type.name, category = verdict.category, confidence = verdict.confidence,
            decidedBy = verdict.decidedBy.name, reason = verdict.reason,
            counterpartyKey = verdict.counterpartyKey, partnerSource = verdict.partnerSource,
            lender = verdict.lender, principalPart = principal, upfrontCost = interest,
            needsLink = verdict.needsLink, firstTime = verdict.firstTime,
            status = status, ask = flag, question = question,
            verified = sweptClean,
            business = p.party != null && (
                p.kind == Kind.BUY_GOODS || p.kind == Kind.PAYBILL || Pseudonymiser.isBusiness(p.party)
            ),
        )
        val id = dao.insertTxn(txn)
        // A non-positive id means no row was stored, so no draw is recorded and none of the
        // follow-up steps run.
        if (id <= 0) return null
        var saved = txn.copy(id = id)

        // Record the new draw against the lender, including any interest.
        if (verdict.type == TxnType.LOAN_DRAWN && verdict.lender != null) {
            val name = Sources.lenders[verdict.lender]
            // The draw starts with interest included, so later repayments are allocated against
            // amount plus interest.
            val taken = p.amount + interest
            dao.insertDraw(
                DrawRow(lender = verdict.lender, label = name ?: verdict.lender,
                    txnId = id, amount = taken, remaining = taken, time = p.time, due = p.due),
            )
        }

        repost(saved)
        // If no link is made, the unlinked row is kept for the later steps.
        if (verdict.needsLink) saved = tryLink(saved, ai) ?: saved
        verify(saved)
        resolveDriftCoveredBy(saved)
        verdict.counterpartyKey?.let { bump("seen:$it") }
        return dao.txn(id)
    }

    private fun classifierKey(p: Parsed): String? =
        Classifier({ chosen }, { null }, { false }).keyFor(p)

    /** Whether a key has been counted as seen before. */
    private suspend fun seenKey(key: String): Boolean {
        val k = "seen:$key"
        // A missing counter counts as 0, so the key is unseen.
        val n = dao.counter(k) ?: 0L
        return n > 0
    }

    /**
     * A reversal voids the movement it names and is itself stored voided. If that
     * movement was an own-move, its linked leg goes back to waiting for a link and
     * is posted again.
     */
    private suspend fun reversal(p: Parsed, hash: String, origin: String): Txn? {
        // Without a reversed code, or with no row found for it, the reversal is stored with amount
        // 0 and links to nothing.
        val original = p.reversedCode?.let { dao.byCodeAny(it) }
        val row = Txn(
            hash = hash,
            origin = origin,
            source = p.source,
            kind = p.kind.name,
            direction = "NONE",
            amount = original?.amount ?: 0L,
            code = p.code,
            time = p.time,
            balanceAfter = p.balanceAfter,
            reversedCode = p.reversedCode,
            templateId = p.templateId,
            type = "REVERSAL",
            confidence = 0.99,
            reason = "Transaction reversed. Both entries are kept, voided.",
            status = Status.VOID,
            linkId = original?.id,
        )
        val rid = dao.insertTxn(row)
        // A non-positive id means nothing was stored, so the original is left untouched.
        if (rid <= 0) return null
        if (original != null) {
            val void = original.copy(
                status = Status.VOID,
                linkId = rid,
                reason = "Reversed by ${p.code ?: "a later message"}."
            )
            dao.updateTxn(void)
            repost(void)
            // an own-move leg loses its pair and goes back to waiting for a link
            original.linkId?.let { linkId ->
                if (original.type == "OWN_MOVE") dao.txn(linkId)?.let { leg ->
                    dao.updateTxn(leg.copy(status = Status.PENDING_LINK, linkId = null))
                    // The leg is read again so repost gets the row with PENDING_LINK, not the copy
                    // from before the update.
                    repost(dao.txn(linkId)!!)
                }
            }
        }
        // Read back so the returned row carries its stored id.
        val saved = dao.txn(rid)!!
        verify(saved)
        return saved
    }

    /**
     * Direction.valueOf throws for any direction name not in Direction.
     */
    private fun legOf(t: Txn) = Leg(
        id = t.id, source = t.source, direction = Direction.valueOf(t.direction),
        amount = t.amount, fee = t.fee, time = t.time, names = t.partnerSource
    )


    /** Open opposite-direction legs within three days of [txn], scored by the reconciler. */
    private suspend fun candidatesFor(txn: Txn): List<Pair<Txn, Double>> {
        val oppDir = if (txn.direction == "OUT") "IN" else "OUT"
        // The window is ±72 hours, that is 72 × 3,600,000 = 259,200,000 ms either side of
        // txn.time.
        val candidates = dao.openLegs(txn.id, txn.source, oppDir, txn.time - 72 * 3_600_000L, txn.time + 72 * 3_600_000L)
            .associateBy { it.id }
        // How often each transfer route has been linked before.
        val freq = dao.counters("ROUTE:").associate { it.key to it.n.toInt() }
        // Scored legs whose id is not among the fetched legs are dropped; the reconciler's order
        // is kept.
        return Reconciler.candidates(legOf(txn), candidates.values.map { legOf(it) }) { route ->
            freq[route] ?: 0
        }.mapNotNull { c -> candidates[c.other.id]?.let { it to c.score } }
    }

    /**
     * Look for the other leg of a self-transfer. Returns the updated transaction
     * if it was linked or queued for review, else null.
     */
    private suspend fun tryLink(txn: Txn, aiAvailable: Boolean): Txn? {
        val top = candidatesFor(txn).firstOrNull() ?: return null
        // A score of 0.85 or more links at once. From 0.55 up to 0.85 it is queued for review, and
        // below 0.55 nothing changes.
        if (top.second >= Reconciler.AUTO_LINK) return link(txn, top.first, top.second, DecidedBy.RULES)
        if (top.second >= Reconciler.ASK) {
            val reviewed = if (aiAvailable) {
                txn.copy(status = Status.AI_PENDING)
            } else {
                txn.copy(
                    status = Status.REVIEW, ask = "LINK",
                    aiLinkTo = top.first.id,
                    question = "Is this the same money as " +
                        "${Money.kes(top.first.amount)} ${if (top.first.direction == "IN") "into" else "out of"} ${label(top.first.source)}?",
                )
            }
            dao.updateTxn(reviewed)
            repost(reviewed)
            return reviewed
        }
        return null
    }

    private suspend fun link(a: Txn, b: Txn, score: Double, by: DecidedBy): Txn {
        // AI links get no generated reason, so each leg keeps its existing one.
        val reason = if (by == DecidedBy.AI) null
        else "Same amount, ${gapText(a.time, b.time)} apart. ${label(a.source)} and ${label(b.source)} are both yours."
        val a2 = a.copy(
            type = "OWN_MOVE", category = null, partner = b.source, linkId = b.id,
            linkScore = score, decidedBy = by.name, linkBy = by.name, aiBadge = by == DecidedBy.AI || a.aiBadge,
            reason = reason ?: a.reason, status = Status.POSTED, ask = null, question = null,
        )
        val b2 = b.copy(
            type = "OWN_MOVE", category = null, partner = a.source, linkId = a.id, linkScore = score,
            decidedBy = by.name, linkBy = by.name, aiBadge = by == DecidedBy.AI || b.aiBadge, reason = reason ?: b.reason,
            status = Status.POSTED, ask = null, question = null,
        )
        dao.updateTxn(a2)
        dao.updateTxn(b2)
        repost(a2)
        repost(b2)
        // The route key is always written OUT source to IN source, whichever leg was passed as a,
        // so both directions of discovery count toward the same route.
        val (out, `in`) = if (a2.direction == "OUT") a2 to b2 else b2 to a2
        bump("ROUTE:${out.source}->${`in`.source}")
        return a2
    }

    /** Check the printed balance on [txn], and the partner's balance for savings moves. */
    private suspend fun verify(txn: Txn) {
        check(txn, txn.source, txn.balanceAfter)
        val partner = txn.partner
        if (partner != null && txn.partnerBalanceAfter != null && txn.kind in listOf("SAVINGS_IN", "SAVINGS_OUT")) {
            check(txn, partner, txn.partnerBalanceAfter)
        }
    }

    // -------------------------------------------------------------------- drift detection

    /**
     * Senti trusts the printed balance over its own sum. A printed balance is compared
     * against the ledger's balance for that account *as of that transaction's time*.
     * The first difference for an account becomes an opening balance; later ones are
     * recorded as an ADJUST awaiting review.
     */
    private suspend fun check(txn: Txn, source: String, printedBalance: Long?) {
        if (printedBalance == null) return
        val account = Accounts.src(source)
        val localBalance = balanceAt(account, txn)
        val delta = Ledger.drift(localBalance, printedBalance)
        val anchoredKey = "${Settings.K.ANCHORED}$source"
        val anchored = settings.bool(anchoredKey, false)

        if (delta == 0L) {
            // Reality agrees; mark the account as anchored.
            if (source == txn.source) {
                // Only the transaction's own source gets drift=1; a printed balance for another
                // account still anchors that account but leaves this row alone.
                dao.updateTxn(dao.txn(txn.id)!!.copy(drift = 1))
            }
            settings.setBool(anchoredKey, true)
            return
        }

        if (!anchored) {
            // First printed balance for this account: the difference becomes its opening balance.
            addOpening(account, delta, txn.time, txn.id)
            settings.setBool(anchoredKey, true)
            // The opening balance belongs to the other account, so this transaction's drift flag
            // stays unchanged.
            if (source != txn.source) return
            dao.updateTxn(dao.txn(txn.id)!!.copy(drift = 1))
            return
        }

        if (source == txn.source) {
            dao.updateTxn(dao.txn(txn.id)!!.copy(drift = 2))
        }
        // The sign picks the direction and the amount is abs(delta): a delta of -300 gives an OUT
        // adjustment of 300.
        val direction = if (delta > 0) Direction.IN else Direction.OUT
        val conflict = if (delta < 0) {
            "${Money.kes(-delta)} left ${label(source)} in a message Senti didn't see."
        } else {
            "${Money.kes(delta)} arrived in ${label(source)} in a message Senti didn't see."
        }
        // The ref is built from the transaction id and source, so each pair always yields the same
        // ref.
        val adjust = Txn(
            hash = "adj:${txn.id}:$source", origin = Origin.ADJUST,
            source = source, direction = direction.name, kind = null,
            amount = abs(delta), time = txn.time,
            type = "UNKNOWN",
            reason = "The balance in the message (${Money.format(printedBalance)}) differs from Senti's " +
                "(${Money.format(localBalance)}). The printed balance is the new " +
                "anchor, so errors never pile up.",
            status = Status.REVIEW, ask = "DRIFT",
            question = conflict,
        )
        val id = dao.insertTxn(adjust)
        // Repost only when the insert returned a positive id.
        if (id > 0) repost(adjust.copy(id = id))
    }

    // Ledger balance of the account at the transaction's time, less what later entries at that same time contribute.
    private suspend fun balanceAt(account: String, txn: Txn): Long {
        val raw = dao.balanceAt(account, txn.time) ?: 0L
        // Remove entries sharing this timestamp that come later, so the balance is the one right
        // after this transaction.
        return raw - laterSameTime(account, txn)
    }


    /** Sum of the lines against an account made by transactions at the same
     *  time as this one but with a higher id. */
    private suspend fun laterSameTime(account: String, txn: Txn): Long =
        dao.since(txn.time)
            .filter { it.time == txn.time && it.id > txn.id }
            .sumOf { later -> linesFor(later).filter { it.account == account }.sumOf { it.amount } }

    /** Voids the first adjustment under review on the same source, at or after
     *  this transaction and within the last week, whose amount equals this
     *  transaction's amount plus fee in the same direction, then reposts it. */
    private suspend fun resolveDriftCoveredBy(txn: Txn) {
        // The window reaches back 7 × 86,400,000 ms = 604,800,000 ms (one week), but the filter
        // below keeps only rows at or after this transaction's time.
        val recentWindow = dao.since(txn.time - 7L * 86_400_000L)
        val drift = recentWindow.firstOrNull {
            // Only the first match is resolved, so one call voids at most one adjustment.
            it.origin == Origin.ADJUST && it.status == Status.REVIEW &&
                it.source == txn.source && it.time >= txn.time &&
                it.amount == txn.amount + txn.fee &&
                it.direction == txn.direction
        } ?: return
        val voided = drift.copy(
            status = Status.VOID,
            reason = "Explained by a message added later.",
        )
        dao.updateTxn(voided)
        // The voided row yields no lines, so reposting it removes its old lines from the ledger.
        repost(voided)
    }

    /** Opening balances become postings too, so the picture starts somewhere. */
    internal suspend fun addOpening(account: String, amount: Long, time: Long, ref: Long) {
        val txn = Txn(
            0L, "open:$account:$ref", Origin.OPENING, account, null, "IN", amount,
            time = time - 1,
            type = "OPENING",
            reason = "Starting point taken from the first printed balance.",
            status = Status.POSTED,
        )
        val id = dao.insertTxn(txn)
        // Lines are keyed by the id the insert returns, so nothing is posted when no id is given.
        if (id > 0) repost(txn.copy(id = id))
    }

    /** Turns a transaction into its ledger lines. */
    suspend fun linesFor(txn: Txn): List<Line> {
        // Returning nothing here is what lets a repost clear a voided transaction.
        if (txn.status == Status.VOID) return emptyList()
        if (txn.origin == Origin.OPENING) return Ledger.opening(txn.source, txn.amount)

        val dir = Direction.valueOf(txn.direction)
        if (dir == Direction.NONE) return emptyList()

        val review = txn.status == Status.REVIEW || txn.status == Status.AI_PENDING
        // PENDING_LINK is checked before review, and valueOf throws on a name outside the enum.
        val type = when {
            txn.status == Status.PENDING_LINK -> TxnType.OWN_MOVE
            review -> TxnType.UNKNOWN
            else -> TxnType.valueOf(txn.type)
        }
        val isSavingsRow = txn.kind == "SAVINGS_IN" || txn.kind == "SAVINGS_OUT" ||
            txn.kind == "DEPOSIT"
        // A cash deposit's counter-account is the Cash account.
        val par = if (txn.kind == "DEPOSIT") "CASH" else (txn.partner ?: txn.partnerSource)
        val lines = Ledger.lines(
            Posting(
                source = txn.source,
                direction = dir,
                amount = txn.amount,
                fee = txn.fee,
                type = type,
                category = txn.category,
                partnerSource = par,
                inlinePartner = isSavingsRow && type == TxnType.OWN_MOVE,
                lender = txn.lender,
                principalPart = txn.principalPart,
                upfrontCost = txn.upfrontCost,
                partyKey = txn.counterpartyKey,
                cashOutIsSpending = settings.cashSpending(),
            )
        )

        return lines
    }

    private suspend fun repost(txn: Txn) {
        // Deleting first makes reposting replace the lines rather than add to them.
        dao.deleteLines(txn.id)
        val lines = linesFor(txn)
        if (lines.isNotEmpty()) {
            dao.insertLines(lines.map {
                LineRow(txnId = txn.id, account = it.account, amount = it.amount, time = txn.time)
            })
        }
    }

    suspend fun repostAll(filter: (Txn) -> Boolean) {
        db.withTransaction {
            dao.since(0L).filter(filter).forEach { repost(it) }
        }
    }

    // ---- AI batch dispatch ----

    suspend fun runAi(tidy: Boolean = false): Int {
        // With AI off, one batch of up to 200 pending items goes straight to review, and the call
        // reports 0 processed.
        if (!settings.aiOn()) {
            dao.aiPending(200).forEach {
                val r = toReview(it); dao.updateTxn(r); repost(r)
            }
            return 0
        }
        var total = 0
        while (true) {
            // Tidy mode picks review items older than one day (86,400,000 ms) and handles a single
            // batch of 10.
            val items = if (tidy) dao.reviewForTidy(System.currentTimeMillis() - 86_400_000, 10)
            else dao.aiPending(10)
            if (items.isEmpty()) break
            val unread = items.filter { it.origin == Origin.UNREAD }
            val structured = items.filter { it.origin != Origin.UNREAD }
            val ok1 = structured.isEmpty() || sendAi("classify_and_link", structured)
            // On failure the count excludes this batch; only items the AI left in AI_PENDING are
            // parked for review.
            if (!ok1) return reviewPending(items, total)
            val ok2 = if (unread.isNotEmpty()) sendAi("extract", unread) else true
            if (!ok2) return reviewPending(items, total)
            total += items.size
            if (tidy) break
        }
        return total
    }

    // Any item whose AI_PENDING status survived the run is unfinished: park it for review.
    private suspend fun reviewPending(items: List<Txn>, total: Int): Int {
        items.forEach {
            // Re-read each item, because the AI call may already have changed its status. Deleted
            // rows are skipped.
            val cur = dao.txn(it.id) ?: return@forEach
            if (cur.status == Status.AI_PENDING) {
                val r = toReview(cur); dao.updateTxn(r); repost(r)
            }
        }
        return total
    }

    private fun toReview(txn: Txn): Txn =
        txn.copy(
            status = Status.REVIEW,
            ask = txn.ask ?: if (txn.needsLink) "LINK" else "CLASSIFY",
            question = txn.question ?: txn.reason
        )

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
            id = "t_${t.id}",
            source = t.source, dir = t.direction.lowercase(), amount = t.amount / 100.0,
            fee = t.fee / 100.0, channel = t.kind?.lowercase(),
            to = if (out) subject else null,
            from = if (out) null else subject,
            time = iso.format(Instant.ofEpochMilli(t.time)), rulesGuess = t.type.lowercase(),
            candidates = cands.map { (c, s) ->
                AiCandidate("t_${c.id}", c.source, c.direction.lowercase(), c.amount / 100.0,
                    iso.format(Instant.ofEpochMilli(c.time)), s)
            },
            redactedText = t.unreadText?.let { pseudo.redact(it).also { flushPseudo() } },
        )
        // Keys match candidate idKeys, so a returned key maps back to its transaction id.
        val candIds = mutableMapOf<String, Long>()
        cands.forEach { (c, _) -> candIds["t_${c.id}"] = c.id }
        return item to candIds
    }


    /** Send a batch to the remote AI and apply results. False if no response came back. */
    private suspend fun sendAi(task: String, items: List<Txn>): Boolean {
        val packed = items.map { aiItem(it) }
        // Rules with other prefixes are dropped. "MERCHANT:ABC:12" gives "ABC"; person keys go
        // through pseudoFor.
        val rulesHint = dao.topRules(20).mapNotNull { r ->
            val who = when {
                r.key.startsWith("PERSON:") -> pseudoFor("PERSON", r.key.removePrefix("PERSON:"))
                r.key.startsWith("MERCHANT:") -> r.key.substringAfter(":").substringBefore(":")
                r.key.startsWith("PAYBILL:") -> r.key.substringAfter(":").substringBefore(":")
                else -> null
            } ?: return@mapNotNull null
            "$who -> ${r.type.lowercase()}${r.category?.let { " ($it)" } ?: ""} (${r.uses}x)"
        }
        val context = AiContext(
            sources = chosen.map { it.id },
            ownIds = listOf("MSISDN_SELF"),
            learned = rulesHint,
            categories = Categories.spending,
        )
        // No response returns false before anything is changed.
        val resp = resolve(AiRequest(task, context, packed.map { it.first })) ?: return false
        resp.quotaLeft?.let { settings.put(Settings.K.AI_QUOTA_LEFT, it.toString()) }

        // Results are matched by "t_" plus the row id; results with unknown ids are skipped.
        val byId = items.associateBy { "t_${it.id}" }
        // Candidate keys from all items share one map; a repeated key keeps the later value.
        val candMap = packed.flatMap { it.second.entries }.associate { e -> e.key to e.value }
        val answered = mutableSetOf<Long>()
        for (r in resp.results) {
            val txn = byId[r.id] ?: continue
            val v = Decide.validate(r, byId.keys, candMap.keys) ?: continue
            // Re-reads the row inside the transaction so applyAi works on its current state. A row
            // gone by then is still counted as answered.
            db.withTransaction { dao.txn(txn.id)?.let { applyAi(it, v, candMap) } }
            answered += txn.id
            bump("ai:${v.type}")
        }
        // items without a valid AI result go to manual review
        for (t in items.filter { it.id !in answered }) {
            dao.txn(t.id)?.let {
                val flagged = toReview(it).copy(aiTried = true)
                dao.updateTxn(flagged)
                repost(flagged)
            }
        }
        return true
    }


  // Applies an AI result to a transaction: posts it, queues it for review, asks the user,
  // or links it to its counterpart.
  private suspend fun applyAi(txn: Txn, result: AiResult, candMap: Map<String, Long>) {
    var t = txn.copy(aiTried = true)
    // Unread SMS: trust the extracted figures only when they reconcile with the running balance.
    // A clean match flips to SMS and goes on to classification; anything else waits for review.
    if (t.origin == Origin.UNREAD) {
      val ex = result.extracted
      // Amounts become whole cents by rounding, so 12.5 is stored as 1250.
      val amountCents = ex?.amount?.let { Math.round(it * 100.0) }
      // A missing fee counts as zero in the reconciliation below.
      val feeCents = ex?.fee?.let { Math.round(it * 100.0) } ?: 0L
      val direction = when (ex?.direction) {
        "in" -> Direction.IN
        "out" -> Direction.OUT
        else -> null
      }
      val balanceAfterCents = ex?.balanceAfter?.let { Math.round(it * 100.0) }
      val balanceBefore = dao.balanceAt(Accounts.src(t.source), t.time) ?: 0L
      val trusted = amountCents != null && direction != null && balanceAfterCents != null &&
        balanceBefore + (if (direction == Direction.IN) amountCents else -amountCents - feeCents) == balanceAfterCents
      if (trusted) {
        t = t.copy(
          origin = Origin.SMS,
          direction = direction!!.name,
          amount = amountCents!!,
          fee = feeCents, code = ex!!.code, party = ex.counterparty,
          balanceAfter = balanceAfterCents,
          verified = 1,
        )
      } else {
        // Figures don't reconcile: leave the transaction for review.
        val review = t.copy(
          amount = amountCents ?: 0L,
          direction = direction?.name ?: "NONE",
          status = Status.REVIEW, aiSuggestType = result.type.uppercase(), reason = result.reason,
          confidence = result.confidence,
        )
        dao.updateTxn(review)
        repost(review)
        return
      }
    }
    val type = TxnType.fromWire(result.type) ?: TxnType.UNKNOWN
    // A link key absent from the candidate map leaves the transaction unlinked.
    val link = result.linkTo?.let { candMap[it] }
    when (Decide.afterAi(result.confidence)) {
      Decide.AiOutcome.APPLY -> {
        if (link != null && type == TxnType.OWN_MOVE) {
          // an own-account move: link it with its counterpart
          dao.updateTxn(t.copy(reason = result.reason, confidence = result.confidence))
          // Both rows are reread so the link sees the values just saved; a missing row throws.
          this.link(dao.txn(t.id)!!, dao.txn(link)!!, result.confidence, DecidedBy.AI)
          return
        }
        t = t.copy(
          type = type.name,
          category = result.category ?: if (type != TxnType.valueOf(txn.type)) null else t.category,
          decidedBy = "AI", reason = result.reason, confidence = result.confidence,
          needsLink = t.needsLink && type == TxnType.OWN_MOVE,
          status = Status.POSTED, ask = null, question = null, aiBadge = true,
        )
        // a transaction that needs a link and has none yet waits for its partner
        if (t.needsLink && t.linkId == null) t = t.copy(status = Status.PENDING_LINK)
        dao.updateTxn(t)
        repost(t)
      }
      Decide.AiOutcome.SUGGEST -> {
        t = t.copy(
          ask = if (link != null) "LINK" else t.ask ?: "CLASSIFY",
          status = Status.REVIEW,
          aiSuggestType = type.name, aiSuggestCategory = result.category,
          confidence = result.confidence, aiLinkTo = link, reason = result.reason,
          question = result.askUser ?: t.question ?: result.reason,
        )
        dao.updateTxn(t)
        repost(t)
      }
      Decide.AiOutcome.ASK -> {
        t = t.copy(
          ask = t.ask ?: "CLASSIFY",
          question = result.askUser ?: result.reason,
          status = Status.REVIEW, confidence = result.confidence, reason = result.reason,
        )
        dao.updateTxn(t)
        repost(t)
      }
    }
  }


    // ── answering questions ─────────────────────────────────────────────────

    suspend fun answer(id: Long, a: Answer) {
        // The whole answer runs in one transaction, so if any step throws, every draw and
        // transaction update rolls back together. An unknown id does nothing.
        db.withTransaction {
            val txn = dao.txn(id) ?: return@withTransaction
            // the user changed the type the AI picked
            if (txn.aiBadge && a.type != null && a.type.name != txn.type) {
                bump("undo:${txn.type.lowercase()}")
            }
            when {
                a.notTransaction -> {
                    val voided = txn.copy(reason = "You said this wasn't a transaction.", status = Status.VOID)
                    dao.updateTxn(voided)
                    repost(voided)
                }
                a.waitMore -> {
                    // stays pending; the stamp is set two days back
                    val waiting = txn.copy(
                        status = Status.PENDING_LINK, ask = null,
                        createdAt = System.currentTimeMillis() - 172800000L
                    )
                    dao.updateTxn(waiting)
                    repost(waiting)
                }
                a.linkTo != null -> {
                    // linkTo must name an existing transaction, or !! throws and the transaction
                    // rolls back.
                    dao.txn(a.linkTo)!!.let { link(txn, it, 1.0, DecidedBy.USER) }
                }
                txn.ask == "LOAN_EXCESS" && a.owedMore != null -> {
                    val lender = txn.lender ?: "OTHER_LOAN"
                    if (a.owedMore) {
                        // settle the open draws and book the rest as an opening loan balance
                        val draws = dao.openDraws(lender)
                        val open = draws.sumOf { it.remaining }
                        draws.forEach { d -> dao.updateDraw(d.copy(remaining = 0L)) }
                        // If the amount is 500 and the open draws total 300, the opening balance
                        // gets 200.
                        addOpening(Accounts.loan(lender), txn.amount - open, settings.day0(), txn.id)
                        val posted = txn.copy(
                            decidedBy = "USER", principalPart = txn.amount,
                            status = Status.POSTED, ask = null, aiLinkTo = null
                        )
                        dao.updateTxn(posted)
                        repost(posted)
                    } else {
                        val before = dao.openDraws(lender)
                        val alloc = LoanBook.repay(txn.amount, before.map { Draw(it.id, it.lender, it.remaining, it.time) })
                        for ((drawId, used) in alloc.allocations) {
                            // Every draw id returned in the allocation must be in before, or first
                            // throws.
                            val draw = before.first { it.id == drawId }
                            dao.updateDraw(draw.copy(remaining = draw.remaining - used))
                        }
                        val posted = txn.copy(
                            decidedBy = "USER", principalPart = alloc.principal,
                            status = Status.POSTED, ask = null, aiLinkTo = null
                        )
                        dao.updateTxn(posted)
                        repost(posted)
                    }
                }
                else -> {
                    // With no type in the answer, the stored type string is kept. valueOf throws
                    // if it is not a TxnType name.
                    val type = a.type ?: TxnType.valueOf(txn.type)
                    // A stored category carries over only for SPEND and INCOME. Other types drop
                    // it unless the user gives one.
                    val cat = a.category ?: when (type) {
                        TxnType.SPEND, TxnType.INCOME -> txn.category
                        else -> null
                    }
                    var fixed = txn.copy(
                        type = type.name, category = cat, decidedBy = "USER",
                        // an own move without a counterpart still has to be linked
                        needsLink = type == TxnType.OWN_MOVE && txn.linkId == null && txn.kind != "SAVINGS_IN",
                        status = Status.POSTED, ask = null, aiLinkTo = null, aiBadge = false
                    )
                    if (a.amount != null && a.direction != null)
                        fixed = fixed.copy(origin = Origin.MANUAL, direction = a.direction.name, amount = a.amount)
                    // no longer a transfer: release the other side of the link
                    if (type != TxnType.OWN_MOVE && txn.linkId != null) {
                        dao.txn(txn.linkId)?.let {
                            val released = it.copy(status = Status.PENDING_LINK, linkId = null)
                            dao.updateTxn(released)
                            repost(released)
                        }
                        fixed = fixed.copy(linkId = null, kind = null, partner = null)
                    }
                    // This overrides the POSTED set above, so the tryLink call below runs for
                    // unlinked own moves.
                    if (fixed.needsLink && fixed.linkId == null) fixed = fixed.copy(status = Status.PENDING_LINK)
                    dao.updateTxn(fixed)
                    repost(fixed)
                    // learn gets the category the user gave, not one carried over from the stored
                    // transaction.
                    if (a.remember) learn(fixed, type, a.category)
                    if (fixed.status == Status.PENDING_LINK) tryLink(fixed, false)
                }
            }
        }
    }


    /** Confirms a transaction. The user becomes the decider unless it was
     *  auto-booked, and a confirmed auto-booking counts as kept. */
    suspend fun confirm(id: Long) {
        val t = dao.txn(id) ?: return
        dao.updateTxn(t.copy(
            decidedBy = if (t.aiBadge) t.decidedBy else "USER"))
        // The key uses the lowercased type name, so each type keeps its own count.
        if (t.aiBadge) bump("kept:${t.type.lowercase()}")
    }

    /** Remembers how the user filed this counterparty, counting each use.
     *  Own moves also keep the partner source. */
    private suspend fun learn(t: Txn, type: TxnType, category: String?) {
        val key = t.counterpartyKey ?: return
        val rule = dao.rule(key)
        // With no stored rule, uses starts from 0, so the first filing stores 1. A type other than
        // own move stores no partner source, so refiling drops an earlier one.
        dao.upsertRule(RuleRow(key, type.name, category,
            if (type == TxnType.OWN_MOVE) t.partnerSource else null, (rule?.uses ?: 0) + 1))
    }

    /**
     * Transfers left unmatched for three days are put up for review with a
     * prompt and reposted. Returns how many were swept.
     */
    suspend fun sweepOrphans(): Int {
        // Read once, so every row in this sweep is judged against the same cutoff.
        val now = System.currentTimeMillis()
        // 259_200_000 ms = three days
        val due = dao.orphans(now - Reconciler.ORPHAN_AFTER_MS).filter { it.createdAt < now - Reconciler.ORPHAN_AFTER_MS }
        for (t in due) {
            // Any direction other than "OUT" gets the inbound prompt.
            val prompt = if (t.direction == "OUT")
                "${Money.kes(t.amount)} out of ${label(t.source)}. Looks like a transfer, but no matching money arrived in your other accounts."
            else
                "${Money.kes(t.amount)} into ${label(t.source)}. Looks like it came from your own account, but Senti didn't see it leave."
            val flagged = t.copy(status = Status.REVIEW, ask = "ORPHAN", question = prompt)
            // The flagged row is saved first, and the same flagged copy is then reposted.
            dao.updateTxn(flagged)
            repost(flagged)
        }
        return due.size
    }

    /** Short label for reasons and templates. Prefers the chosen sources'
     *  own caption. */
    fun label(sourceId: String): String =
        chosen.firstOrNull { it.id == sourceId }?.short
            ?: Sources.byId(sourceId)?.short
            ?: if (sourceId == "CASH") "Cash" else sourceId

    /** Bumps a named observation counter (e.g. kept:<type>) by one. */
    private suspend fun bump(key: String) {
        // A counter that does not exist yet counts as 0, so its first bump stores 1.
        dao.putCounter(Counter(key, (dao.counter(key) ?: 0L) + 1))
    }

    /** Human gap: "4 minutes" / "3 hours". */
    private fun gapText(a: Long, b: Long): String {
        // Integer division rounds down, and abs makes the order of a and b irrelevant; a
        // 119-second gap gives 1 minute, and 119 minutes gives "1 hour".
        val m = abs(a - b) / 60_000
        return when {
            m < 1 -> "seconds"
            // Only exactly 1 stays singular, so 0 cannot reach this branch.
            m < 60 -> "$m minute" + if (m != 1L) "s" else ""
            else -> "${m / 60} hour" + if (m / 60 != 1L) "s" else ""
        }
    }

    companion object {
        /**
         * "%02x" keeps a leading zero and prints a negative byte as its two-digit form, so each
         * byte adds exactly two characters and a digest gives 64.
         */
        private fun hex(b: Byte) = "%02x".format(b)

        /** Hex SHA-256 of the UTF-8 string. */
        fun sha(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())
            .joinToString("") { hex(it) }

        /** Hashes a message body by source, whitespace-collapsed. */
        fun hashBody(source: String, body: String) =
            sha("body|$source|${body.replace(Regex("\\s+"), " ").trim()}")

        /** Idempotency key: the transaction code with its amount, source and
         *  kind. A body without a code falls back to its source and
         *  whitespace-collapsed body. */
        fun hashParsed(p: Parsed, body: String): String =
            if (p.code != null) sha("code|${p.code}|${p.amount}|${p.source}|${p.kind}")
            else hashBody(p.source, body)
    }

    /** The outcome of handling one incoming transaction. */
    private sealed interface Handled {
        /**
         * Only this outcome carries the transaction; Duplicate and Ignored hold no data.
         */
        data class Added(val txn: Txn) : Handled

        data object Duplicate : Handled

        data object Ignored : Handled
    }

    /** An account's opening balance. */
    data class Opening(val account: String, val amount: Long)
}
