/*
 * Opens the real database through SentiDb.open under Robolectric, with the Android key store
 * stubbed, and checks the generated DAO against every table. Txn rows go through each reader and
 * each status filter, and the other tables are round-tripped. Ledger sums are checked at their
 * period bounds, and flows must emit again after a write. The last test shows the key surviving a
 * reopen, and destroy leaving the old file unreadable.
 */
package site.norvalix.senti.data

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.security.KeyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import site.norvalix.senti.stubs.AndroidKeyStoreStub

/** The database as the app opens it: SentiDb.open, the device-held key, SentiDb_Impl/SentiDao_Impl. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class SentiDbTest {
    private lateinit var ctx: Context
    private lateinit var db: SentiDb
    /**
     * A getter, not a stored value, so after a test reopens db the dao follows the new instance.
     */
    private val dao get() = db.dao()

    @Before fun open() {
        // Installed before open, because opening fetches the device-held key.
        AndroidKeyStoreStub.install()
        ctx = ApplicationProvider.getApplicationContext()
        db = SentiDb.open(ctx)
        // Confirms the generated implementation is what open returns.
        assertTrue(db is SentiDb_Impl)
    }

    @After fun close() = db.close()

    /**
     * A fixed timestamp, so time filters can be probed at T, T - 1 and T + 1.
     */
    private val T = 1_700_000_000_000L

    // Every field set, and no two neighbours of one type share a value, so a swapped column shows.
    private val full = Txn(
        hash = "h1", origin = "SMS", source = "MPESA", kind = "SEND", direction = "OUT", amount = 15_000,
        fee = 700, code = "QX1", party = "JANE", phone = "0712", account = "acc", time = T,
        balanceAfter = 100_000, partner = "EQUITY", partnerBalanceAfter = 5_000, loanTotal = 300, due = T + 9,
        reversedCode = "QX0", templateId = "tpl", type = "OWN_MOVE", category = "Food", confidence = 0.75,
        decidedBy = "USER", reason = "why", counterpartyKey = "ck", partnerSource = "EQ", lender = "FULIZA",
        principalPart = 100, upfrontCost = 5, needsLink = true, firstTime = true, status = "POSTED", ask = "LINK",
        question = "q?", linkId = 42, linkScore = 0.9, linkBy = "AUTO", aiBadge = true, aiTried = true,
        aiSuggestType = "MONEY_OUT", aiSuggestCategory = "Bills", aiConfidence = 0.6, aiLinkTo = 43, verified = 2,
        drift = -3, unreadText = "raw", business = true, createdAt = T - 5,
    )

    @Test fun everyTxnReaderReturnsEveryField() = runBlocking {
        val id = dao.insertTxn(full)
        var t = full.copy(id = id)
        // Equality with the copy carrying the new id shows no column was dropped or swapped on the
        // way back.
        assertEquals(t, dao.txn(id))
        assertEquals(t, dao.txnFlow(id).first())
        assertEquals(t, dao.byCode("QX1", "MPESA"))
        // byCode filters by source as well as by code.
        assertNull(dao.byCode("QX1", "KCB"))
        assertEquals(t, dao.byCodeAny("QX1"))
        assertEquals(listOf(t), dao.all())
        assertEquals(listOf(t), dao.since(T))
        assertEquals(listOf(t), dao.activityFlow().first())
        assertEquals(listOf(t), dao.loanTxnsFlow().first())
        assertEquals(listOf(t), dao.movesFlow(T).first())
        // movesFlow includes a row exactly at its bound and drops it once the bound is past it.
        assertEquals(emptyList<Txn>(), dao.movesFlow(T + 1).first())
        assertEquals(1, dao.txnCount().first())
        assertEquals(1, dao.aiCount(T).first())
        assertEquals(1, dao.aiChecked(T).first())
        assertEquals(1, dao.hashCount("h1"))
        assertEquals(T, dao.lastSeenTime("MPESA"))

        // Each status-filtered reader, after updateTxn has rewritten the whole row.
        suspend fun becomes(changed: Txn): Txn {
            dao.updateTxn(changed)
            assertEquals(changed, dao.txn(id))
            return changed
        }
        t = becomes(t.copy(status = "REVIEW", aiTried = false, linkId = null, fee = 800, ask = "CLASSIFY"))
        assertEquals(listOf(t), dao.reviewFlow().first())
        assertEquals(listOf(t), dao.reviewForTidy(T, 10))
        assertEquals(1, dao.reviewCount().first())
        assertEquals(1, dao.reviewCountNow())
        // Passing the row's own id as the first argument leaves that row out.
        assertEquals(listOf(t), dao.openLegs(0, "KCB", "OUT", T - 1, T + 1))
        assertEquals(emptyList<Txn>(), dao.openLegs(id, "KCB", "OUT", T - 1, T + 1))
        t = becomes(t.copy(status = "AI_PENDING"))
        assertEquals(listOf(t), dao.aiPending(10))
        t = becomes(t.copy(status = "PENDING_LINK"))
        assertEquals(listOf(t), dao.waitingFlow().first())
        assertEquals(listOf(t), dao.orphans(T + 1))
        // A voided row drops out of since and byCodeAny.
        t = becomes(t.copy(status = "VOID"))
        assertEquals(emptyList<Txn>(), dao.since(0))
        assertNull(dao.byCodeAny("QX1"))
    }

    @Test fun aRepeatedHashIsIgnored() = runBlocking {
        val id = dao.insertTxn(full)
        assertTrue(id > 0)
        // A second insert with the same hash returns -1 and leaves the first row untouched,
        // despite the different amount.
        assertEquals(-1L, dao.insertTxn(full.copy(amount = 1)))
        assertEquals(listOf(full.copy(id = id)), dao.all())
        assertTrue(dao.insertSeen(Seen("m1", 5)) > 0)
        // A repeated seen id is ignored in the same way.
        assertEquals(-1L, dao.insertSeen(Seen("m1", 6)))
        assertEquals(1, dao.seen("m1"))
        assertEquals(0, dao.seen("m2"))
    }

    @Test fun otherTablesRoundTrip() = runBlocking {
        val d = DrawRow(lender = "FULIZA", label = "Fuliza", txnId = 7, amount = 500, remaining = 400, time = T, due = T + 1)
        val drawId = dao.insertDraw(d)
        assertEquals(listOf(d.copy(id = drawId)), dao.drawsFlow().first())
        assertEquals(listOf(d.copy(id = drawId)), dao.dueDraws())
        // updateDraw can clear the transaction link and the due date.
        dao.updateDraw(d.copy(id = drawId, label = "F", txnId = null, remaining = 0, due = null))
        assertEquals(listOf(d.copy(id = drawId, label = "F", txnId = null, remaining = 0, due = null)), dao.drawsFlow().first())
        // A draw with nothing remaining no longer counts as open.
        assertEquals(emptyList<DrawRow>(), dao.openDraws("FULIZA"))

        val p = PseudoRow("PERSON", "Jane Doe", "P1")
        dao.insertPseudo(p)
        dao.insertPseudo(PseudoRow("PHONE", "0712", "N1"))
        assertEquals(p, dao.pseudo("PERSON", "Jane Doe"))
        assertEquals(p, dao.pseudoByToken("P1"))
        assertEquals(1, dao.pseudoCount("PERSON"))
        assertEquals(2, dao.allPseudo().size)

        val r = RhythmRow(income = true, label = "Salary", source = "KCB", dayFrom = 25, dayTo = 28, weekly = true, amount = 9)
        val rid = dao.insertRhythm(r)
        val r2 = RhythmRow(income = false, label = "Rent", source = null, dayFrom = 1, dayTo = 5)
        val rid2 = dao.insertRhythm(r2)
        // Rhythms list in insertion order.
        assertEquals(listOf(r.copy(id = rid), r2.copy(id = rid2)), dao.rhythm())
        dao.deleteRhythm(rid)
        assertEquals(listOf(r2.copy(id = rid2)), dao.rhythmFlow().first())

        val s = SourceRow("MPESA", "M-Pesa", "MP", "MPESA", "MOBILE", "mpesa", "FULIZA", "123", "mp", true)
        val s2 = SourceRow("KCB", "KCB", "K", "KCB", "BANK", "kcb", null, "", "", false)
        // Upserting a source with an existing id replaces it in place rather than adding a row.
        dao.upsertSource(s); dao.upsertSource(s2); dao.upsertSource(s.copy(label = "Safaricom"))
        assertEquals(listOf(s.copy(label = "Safaricom"), s2), dao.sources())
        dao.deleteSource("MPESA")
        assertEquals(listOf(s2), dao.sourcesFlow().first())

        val rule = RuleRow("party:jane", "OWN_MOVE", "Family", "KCB", 3)
        dao.upsertRule(rule)
        dao.upsertRule(RuleRow("party:bob", "MONEY_OUT", null, null))
        assertEquals(rule, dao.rule("party:jane"))
        assertEquals(listOf(rule), dao.topRules(1))
        // Upsert by key replaces every column, so the category set to null comes back null.
        dao.upsertRule(rule.copy(uses = 4, category = null))
        assertEquals(rule.copy(uses = 4, category = null), dao.rule("party:jane"))

        // A second put for the same key overwrites the value.
        dao.putKv(Kv("name", "Ann")); dao.putKv(Kv("name", "Bo"))
        assertEquals("Bo", dao.kv("name"))
        assertNull(dao.kv("none"))
        assertEquals(listOf(Kv("name", "Bo")), dao.kvFlow().first())

        dao.putCounter(Counter("ai:2025", 2)); dao.putCounter(Counter("ai:2026", 5)); dao.putCounter(Counter("note", 1))
        assertEquals(5L, dao.counter("ai:2026"))
        assertEquals(listOf(Counter("ai:2025", 2), Counter("ai:2026", 5)), dao.counters("ai:"))
        dao.clearCounters("ai:")
        // clearCounters removes only keys with the prefix, and an empty prefix lists all that
        // remain.
        assertEquals(listOf(Counter("note", 1)), dao.counters(""))
    }

    @Test fun sumsAndBalancesPerAccountAndPeriod() = runBlocking {
        dao.insertLines(listOf(LineRow(txnId = 1, account = "src:MPESA", amount = -500, time = 10),
            LineRow(txnId = 1, account = "spend:Food", amount = 500, time = 10),
            LineRow(txnId = 2, account = "src:MPESA", amount = 2_000, time = 20)))
        fun map(l: List<AccountSum>) = l.associate { it.account to it.total }
        // from is inclusive, to is not.
        assertEquals(mapOf("src:MPESA" to -500L, "spend:Food" to 500L), map(dao.sums(10, 20)))
        // With 21 as the end, the line at 20 is included: -500 + 2,000 = 1,500.
        assertEquals(mapOf("src:MPESA" to 1_500L, "spend:Food" to 500L), map(dao.sumsFlow(0, 21).first()))
        assertEquals(mapOf("src:MPESA" to 1_500L, "spend:Food" to 500L), map(dao.balances()))
        // balanceAt includes lines at the given time; before any line it gives 0.
        assertEquals(-500L, dao.balanceAt("src:MPESA", 10))
        assertEquals(0L, dao.balanceAt("src:MPESA", 9))
        // deleteLines removes by transaction id, leaving only the 2,000 line.
        dao.deleteLines(1)
        assertEquals(mapOf("src:MPESA" to 2_000L), map(dao.balancesFlow().first()))
    }

    // The first value, then the value after one write: the flow must emit again by itself.
    private suspend fun <T> Flow<T>.afterWrite(write: suspend () -> Unit): Pair<T, T> = coroutineScope {
        // An unlimited channel lets the collector send without suspending, so no emission is lost
        // while the test waits.
        val got = Channel<T>(Channel.UNLIMITED)
        // Collected on IO in its own job, so the test coroutine is free to write.
        val job = launch(Dispatchers.IO) { collect { got.send(it) } }
        try {
            withTimeout(10_000) {
                // Waiting for the first value before writing makes it the state before the write.
                val first = got.receive()
                write()
                first to got.receive()
            }
        } finally {
            // The collection never ends by itself, so without this cancel coroutineScope would
            // wait on it forever.
            job.cancel()
        }
    }

    @Test fun flowsEmitAgainAfterAWrite() = runBlocking {
        val (before, after) = dao.activityFlow().afterWrite { dao.insertTxn(full) }
        // The activity list goes from empty to one row after a single insert.
        assertEquals(0 to 1, before.size to after.size)
        val (b1, b2) = dao.balancesFlow().afterWrite { dao.insertLines(listOf(LineRow(txnId = 1, account = "a", amount = 3, time = 1))) }
        assertEquals(emptyList<AccountSum>() to listOf(AccountSum("a", 3)), b1 to b2)
        val (k1, k2) = dao.kvFlow().afterWrite { dao.putKv(Kv("k", "v")) }
        assertEquals(emptyList<Kv>() to listOf(Kv("k", "v")), k1 to k2)
        val (d1, d2) = dao.drawsFlow().afterWrite { dao.insertDraw(DrawRow(lender = "L", label = "L", amount = 1, remaining = 1, time = 1)) }
        assertEquals(0 to 1, d1.size to d2.size)
    }

    @Test fun theKeyOpensTheSameFileAfterARestartAndNothingAfterDestroy() = runBlocking {
        val id = dao.insertTxn(full)
        db.close()
        // Reopening finds the same key and reads back the row written before the close.
        db = SentiDb.open(ctx)
        assertEquals(full.copy(id = id), dao.txn(id))

        db.close()
        val file = ctx.getDatabasePath(SentiDb.NAME)
        // A copy is kept aside, to try opening it once the key is gone.
        val aside = java.io.File(ctx.cacheDir, "old.db").also { file.copyTo(it) }
        // destroy removes the database file and every alias in the key store.
        DbKey.destroy(ctx)
        assertFalse(file.exists())
        assertFalse(KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.aliases().hasMoreElements())

        // The old file put back cannot be opened: the passphrase it was made with is gone.
        aside.copyTo(file)
        db = SentiDb.open(ctx)
        try {
            dao.all()
            fail("the old database opened after destroy")
        } catch (e: SQLiteException) {
            // Open itself raises no error; the failure comes on the first query, as an
            // SQLiteException naming the passphrase.
            assertTrue(e.message!!.contains("passphrase"))
        }
        // Without the old file a new, empty database opens with the new key.
        db.close()
        // Deleting the restored file lets open create a fresh one.
        ctx.deleteDatabase(SentiDb.NAME)
        db = SentiDb.open(ctx)
        assertEquals(emptyList<Txn>(), dao.all())
    }
}
