/*
 * Stores settings as string rows through the DAO, with typed readers built on get and put.
 * Booleans are saved as "1" or "0" and longs as decimal text. flow emits the whole table as a map,
 * which flag reads with the same boolean rule as bool.
 */
package site.norvalix.senti.engine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import site.norvalix.senti.data.Kv
import site.norvalix.senti.data.SentiDao

/**
 * Key/value store. One row per knob.
 */
class Settings(private val dao: SentiDao) {

    object K {
        const val DAY0 = "day0"
        const val NAME = "name"
        const val REVIEW_HOUR = "review_hour"
        const val TPL_PACK = "tpl_pack"
        const val TPL_VERSION = "tpl_version"
        const val TPL_KEY = "tpl_key"
        const val TOKEN = "token"
        const val TOKEN_EXP = "token_exp"
        const val LAST_SCAN = "last_scan"
        const val LOCK = "lock"
        const val AI_ON = "ai_on"
        const val AI_QUOTA_LEFT = "ai_quota_left"
        const val INSTALL_ID = "install_id"
        const val STATS = "stats_opt_in"
        const val ONBOARDED = "onboarded"
        const val CASH_SPENDING = "cash_spending"
        const val MANUAL = "manual_mode"
        const val NOTIFIED = "notified_"            // key prefix, suffix appended by caller
        const val ANCHORED = "anchored_"            // key prefix, suffix appended by caller
    }

    /**
     * Each list the DAO emits becomes a key-to-value map; if a key repeats, associate keeps its
     * last row.
     */
    val flow: Flow<Map<String, String>> = dao.kvFlow().map { list -> list.associate { it.key to it.value } }

    suspend fun get(k: String): String? = dao.kv(k)
    suspend fun put(k: String, v: String) = dao.putKv(Kv(k, v))
    /**
     * Only "1" reads as true, so "true" or "0" gives false; a missing row gives default.
     */
    suspend fun bool(k: String, default: Boolean) = get(k)?.let { it == "1" } ?: default
    suspend fun setBool(k: String, v: Boolean) = put(k, if (v) "1" else "0")
    suspend fun long(k: String): Long? = get(k)?.toLongOrNull()
    /**
     * A missing or non-numeric value yields 0.
     */
    suspend fun day0(): Long = long(K.DAY0) ?: 0L
    suspend fun aiOn(): Boolean = bool(K.AI_ON, true)
    suspend fun cashSpending(): Boolean = bool(K.CASH_SPENDING, true)
}

/**
 * Same rule as bool, for maps taken from flow without a suspend call.
 */
fun Map<String, String>.flag(k: String, default: Boolean) =
    this[k]?.let { it == "1" } ?: default
