/*
 * Declares the Room queries for the app's ledger: transactions and their posted lines, message
 * hashes for deduplication, pseudonyms, draws, declared rhythms, learned rules, key-value
 * settings, sources and named counters. Suspend methods run once and return, while Flow methods
 * emit again whenever Room sees a queried table change. Account balances are not stored; every
 * balance and sum query adds up delta per account in legs, so a balance at a given time reflects
 * the lines posted up to that time.
 */
package site.norvalix.senti.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface SentiDao {
    /**
     * Returns the generated row id, which the lines need as their transaction id, so the
     * transaction must be inserted before insertLines.
     */
    @Insert
    suspend fun insertTxn(t: Txn): Long
    @Insert
    suspend fun insertLines(l: List<LineRow>)
    /**
     * Deleting a transaction's lines and then inserting a new list replaces its postings.
     */
    @Query("DELETE FROM lines WHERE txn = :txnId")
    suspend fun deleteLines(txnId: Long)
    @Query("SELECT * FROM entries WHERE time >= :from ORDER BY time")
    suspend fun since(from: Long): List<Txn>
    /**
     * Only review-flagged entries older than before, oldest first, capped at limit so a caller can
     * work through them in batches.
     */
    @Query("SELECT * FROM entries WHERE review = 1 AND time < :before ORDER BY time LIMIT :limit")
    suspend fun reviewForTidy(before: Long, limit: Int): List<Txn>
    @Query("SELECT * FROM entries ORDER BY time")
    suspend fun all(): List<Txn>
    /**
     * The subquery keeps only entries older than before whose id appears on no line; an entry with
     * two lines never matches.
     */
    @Query("SELECT * FROM entries WHERE time < :before AND id NOT IN (SELECT txn FROM lines) ORDER BY time")
    suspend fun orphans(before: Long): List<Txn>
    @Update
    suspend fun updateTxn(t: Txn)
    /**
     * There is no conflict strategy, so inserting a hash already present aborts with a constraint
     * exception, because hash is the primary key.
     */
    @Insert
    suspend fun insertSeen(s: Seen): Long
    /**
     * Aborts on a repeated kind and real pair or on a repeated token, since both are keys.
     */
    @Insert
    suspend fun insertPseudo(p: PseudoRow)
    @Query("SELECT * FROM pseudonyms WHERE kind = :kind AND real = :real LIMIT 1")
    suspend fun pseudo(kind: String, real: String): PseudoRow?
    @Query("SELECT * FROM pseudonyms WHERE token = :token LIMIT 1")
    suspend fun pseudoByToken(token: String): PseudoRow?
    @Query("SELECT COUNT(*) FROM pseudonyms WHERE kind = :kind")
    suspend fun pseudoCount(kind: String): Int
    @Query("SELECT * FROM pseudonyms")
    suspend fun allPseudo(): List<PseudoRow>

    /**
     * With IGNORE, a conflicting row is skipped and Room returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insertDraw(d: DrawRow): Long
    @Update suspend fun updateDraw(d: DrawRow)
    /**
     * Only unsettled draws, ordered by posting time for display; dueDraws orders the same set by
     * due.
     */
    @Query("SELECT * FROM draws WHERE settled = 0 ORDER BY posted") fun drawsFlow(): Flow<List<DrawRow>>
    @Query("SELECT * FROM draws WHERE settled = 0 ORDER BY due") suspend fun dueDraws(): List<DrawRow>
    /** Open draws from one lender, matched by substring. */
    @Query("SELECT * FROM draws WHERE settled = 0 AND lender LIKE '%' || :lender || '%'")
    suspend fun openDraws(lender: String): List<DrawRow>

    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insertRhythm(r: RhythmRow): Long
    /**
     * Room stores Boolean as 0 or 1, so descending on income lists income rows before expenses,
     * each group ordered by its first day.
     */
    @Query("SELECT * FROM rhythm ORDER BY income DESC, dayFrom") suspend fun rhythm(): List<RhythmRow>
    @Query("SELECT * FROM rhythm ORDER BY income DESC, dayFrom") fun rhythmFlow(): Flow<List<RhythmRow>>
    @Query("DELETE FROM rhythm WHERE id = :id") suspend fun deleteRhythm(id: Long)

    /**
     * Newest first; each change to the entries re-emits the whole list.
     */
    @Query("SELECT * FROM entries ORDER BY time DESC") fun activityFlow(): Flow<List<Txn>>
    @Query("SELECT * FROM entries WHERE id = :id") fun txnFlow(id: Long): Flow<Txn?>
    @Query("SELECT * FROM entries WHERE id = :id") suspend fun txn(id: Long): Txn?
    @Query("SELECT * FROM entries WHERE review = 1 ORDER BY time DESC") fun reviewFlow(): Flow<List<Txn>>
    @Query("SELECT * FROM entries WHERE loan_key IS NOT NULL ORDER BY time") fun loanTxnsFlow(): Flow<List<Txn>>

    /** Open legs of one source and direction in a time window, excluding one entry. */
    @Query("SELECT * FROM entries WHERE id != :exclude AND source = :source AND direction = :direction AND leg = 1 AND time BETWEEN :from AND :to")
    suspend fun openLegs(exclude: Long, source: String, direction: String, from: Long, to: Long): List<Txn>

    @Query("SELECT COUNT(*) FROM entries") fun txnCount(): Flow<Int>
    @Query("SELECT COUNT(*) FROM entries WHERE review = 1") fun reviewCount(): Flow<Int>
    /** One-shot count of waiting entries. */
    @Query("SELECT COUNT(*) FROM entries WHERE review = 1") suspend fun reviewCountNow(): Int
    /** Waiting entries not yet checked, oldest first. */
    @Query("SELECT * FROM entries WHERE review = 1 AND ai_checked IS NULL ORDER BY time LIMIT :limit")
    suspend fun aiPending(limit: Int): List<Txn>
    /**
     * Counts entries whose ai_checked is at or after from; rows where it is NULL never compare
     * true and are left out.
     */
    @Query("SELECT COUNT(*) FROM entries WHERE ai_checked >= :from")
    fun aiChecked(from: Long): Flow<Int>
    /**
     * Uses the same filter as aiPending but is unlimited and ordered by newest received.
     */
    @Query("SELECT * FROM entries WHERE review = 1 AND ai_checked IS NULL ORDER BY received DESC")
    fun waitingFlow(): Flow<List<Txn>>
    /**
     * Counts entries whose overturned value is at or after from; NULL values are excluded.
     */
    @Query("SELECT COUNT(*) FROM entries WHERE overturned >= :from")
    fun aiCount(from: Long): Flow<Int>

    /**
     * key is quoted because it is an SQL keyword. upsertRule replaces the whole row, so the caller
     * must carry uses over itself.
     */
    @Query("SELECT * FROM rules WHERE `key` = :key") suspend fun rule(key: String): RuleRow?
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertRule(r: RuleRow)
    /**
     * The n most used rules; ties come back in no set order.
     */
    @Query("SELECT * FROM rules ORDER BY uses DESC LIMIT :n") suspend fun topRules(n: Int): List<RuleRow>

    /**
     * Gives 0 or 1, because hash is the primary key.
     */
    @Query("SELECT COUNT(*) FROM seen WHERE hash = :hash")
    suspend fun hashCount(hash: String): Int

    /**
     * Both bounds are inclusive; SUM yields NULL when the account has no lines up to time, hence
     * the nullable result.
     */
    @Query("SELECT SUM(delta) FROM legs WHERE time <= :time AND acc = :account")
    suspend fun balanceAt(account: String, time: Long): Long?

    @Query("SELECT * FROM entries WHERE ref_code = :code AND source = :source AND kind = 'expense' LIMIT 1")
    suspend fun byCode(code: String, source: String): Txn?

    @Query("SELECT * FROM entries WHERE ref_code = :code AND kind = 'expense' LIMIT 1")
    suspend fun byCodeAny(code: String): Txn?
    @Query("SELECT * FROM kv") fun kvFlow(): Flow<List<Kv>>
    /**
     * Returns null when no row has that key.
     */
    @Query("SELECT value FROM kv WHERE key = :key") suspend fun kv(key: String): String?
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun putKv(kv: Kv)

    /**
     * Both ends of the range are inclusive; an account with no lines in the range is absent rather
     * than listed as zero.
     */
    @Query("SELECT acc, SUM(delta) AS cents FROM legs WHERE time >= :from AND time <= :to GROUP BY acc")
    fun sumsFlow(from: Long, to: Long): Flow<List<AccountSum>>

    @Query("SELECT acc, SUM(delta) AS cents FROM legs WHERE time >= :from AND time <= :to GROUP BY acc")
    suspend fun sums(from: Long, to: Long): List<AccountSum>

    @Query("SELECT * FROM entries WHERE kind = 'transfer' AND time >= :from ORDER BY time DESC")
    fun movesFlow(from: Long): Flow<List<Txn>>

    /** Whether a message hash has already been recorded. */
    @Query("SELECT COUNT(*) FROM seen WHERE hash = :hash")
    suspend fun seen(hash: String): Int

    /** Most recent received time for a sender. */
    @Query("SELECT MAX(received) FROM entries WHERE source = :source")
    suspend fun lastSeenTime(source: String): Long?

    /** Current balances, one row per account that has any movement. */
    @Query("SELECT acc, SUM(delta) AS cents FROM legs GROUP BY acc ORDER BY acc")
    suspend fun balances(): List<AccountSum>

    /**
     * Gives the same result as balances, re-emitted as the legs change.
     */
    @Query("SELECT acc, SUM(delta) AS cents FROM legs GROUP BY acc ORDER BY acc")
    fun balancesFlow(): Flow<List<AccountSum>>

    /**
     * Largest area first.
     */
    @Query("SELECT * FROM parkbook ORDER BY area DESC")
    suspend fun sources(): List<SourceRow>

    @Query("SELECT * FROM parkbook ORDER BY area DESC")
    fun sourcesFlow(): Flow<List<SourceRow>>

    /**
     * REPLACE deletes any row with the same key and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSource(s: SourceRow)

    @Query("DELETE FROM parkbook WHERE source = :id")
    suspend fun deleteSource(id: String)

    /**
     * Returns null when no counter has that key.
     */
    @Query("SELECT value FROM loops WHERE key = :key")
    suspend fun counter(key: String): Long?

    @Query("SELECT * FROM loops WHERE key LIKE :prefix || '%' ORDER BY key")
    suspend fun counters(prefix: String): List<Counter>

    /**
     * Overwrites the counter with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun putCounter(c: Counter)

    /**
     * Removes every key that starts with prefix; a % or _ inside prefix also acts as a wildcard.
     */
    @Query("DELETE FROM loops WHERE key LIKE :prefix || '%'")
    suspend fun clearCounters(prefix: String)

}
