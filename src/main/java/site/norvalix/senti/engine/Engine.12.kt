package site.norvalix.senti.engine

import androidx.room.withTransaction
import site.norvalix.senti.core.AiContext
import site.norvalix.senti.core.AiRequest
import site.norvalix.senti.core.AiResponse
import site.norvalix.senti.core.Categories
import site.norvalix.senti.core.Decide
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.data.Txn

class Engine(
    private val db: SentiDb,
    private val settings: Settings,
    private val resolve: suspend (AiRequest) -> AiResponse?,
    val dao: SentiDao = db.dao(),
) {
    @Volatile private var chosen: List<SourceDef> = emptyList()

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
            channels = chosen.map { it.id },
            accounts = listOf("MSISDN_SELF"),
            rulesHint = rulesHint,
            categories = Categories.spending,
        )
        // No response returns false before anything is changed.
        val resp = resolve(AiRequest(task, context, packed.map { it.first })) ?: return false
        resp.quotaLeft?.let { settings.put("ai_quota_left", it.toString()) }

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

}
