package site.norvalix.senti.engine

import java.time.format.DateTimeFormatter
import site.norvalix.senti.core.AiRequest
import site.norvalix.senti.core.AiResponse
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.core.Parser
import site.norvalix.senti.core.Pseudonymiser
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.TemplateLibrary
import site.norvalix.senti.data.PseudoRow
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.SentiDb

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
    private val resolve: suspend (AiRequest) -> AiResponse,
) {
    private val dao: SentiDao = db.dao()
    @Volatile private var library: TemplateLibrary = TemplateLibrary.builtIn()
    @Volatile private var chosen: List<SourceDef> = emptyList()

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
        settings.get("tpl_pack")?.let { runCatching { library = TemplateLibrary.fromJson(it) } }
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

}
