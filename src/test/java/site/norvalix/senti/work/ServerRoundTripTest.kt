package site.norvalix.senti.work

import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import site.norvalix.senti.core.Sources
import site.norvalix.senti.engine.toRow
import site.norvalix.senti.stubs.SentiServer
import site.norvalix.senti.stubs.SmsInbox
import site.norvalix.senti.work.WorkFixture.Companion.nairobi

/** The hourly worker against the stand-in server: AI answers applied, a newer signed pack, Monday's stats. */
@RunWith(AndroidJUnit4::class)
class ServerRoundTripTest {
    private val f = WorkFixture()

    @After fun tearDown() { f.close(); SmsInbox.clear(); SentiServer.stop() }

    @Test fun hourlyWorkerReachesTheServer() {
        // The server is started here and stopped in tearDown.
        SentiServer.start()
        val now = System.currentTimeMillis()
        runBlocking {
            f.c.engine.setSources(listOf(Sources.MPESA.toRow()))
            // Day 0 is one day back, and stats are opted in so the Monday report is due.
            for ((k, v) in listOf("onboarded" to "1", "day0" to "${now - 86_400_000}", "stats_opt_in" to "1")) f.c.settings.put(k, v)
        }
        SmsInbox.install()
        // The message is one minute old, so it falls inside the catch-up window.
        SmsInbox.add("MPESA", "QK22BCD4EF Confirmed. Ksh1,250.00 sent to JANE WANJIKU 0723456789 on 5/6/24 at 3:40 PM. New M-PESA balance is Ksh3,650.00. Transaction cost, Ksh13.00. Amount you can transact within the day is 498,750.00.", now - 60_000)
        assertEquals(1, f.c.engine.templateVersion())

        // Monday 03:00 is the time at which the weekly stats report is due.
        assertEquals(Result.success(), f.at(nairobi(16, 3)) { TestListenableWorkerBuilder<HourlyWorker>(f.app).build().doWork() })

        val txn = runBlocking { f.c.db.dao().since(0).single { it.code == "QK22BCD4EF" } }
        // A first-time party goes to the AI; the server's answer is applied.
        assertTrue(SentiServer.calls.toString(), SentiServer.calls.any { "resolve" in it })
        assertEquals(listOf("POSTED", "AI"), listOf(txn.status, txn.decidedBy))
        // The newer pack from the server replaces version 1.
        assertEquals(2, f.c.engine.templateVersion())
        // Exactly one stats report reaches the server.
        assertEquals(1, SentiServer.stats.size)
    }
}
