/*
 * Tests the two workers. HourlyWorker must finish with success even when the AI fails. It still
 * sets its tidy, template and stats day marks only at the times they are due, and posts
 * notifications only in the daytime. AiWorker must hand AI_PENDING items to the resolver and move
 * them out of that status.
 */
package site.norvalix.senti.work

import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import site.norvalix.senti.SentiApp
import site.norvalix.senti.core.AiResponse
import site.norvalix.senti.core.Sources
import site.norvalix.senti.engine.toRow
import site.norvalix.senti.stubs.SmsInbox
import site.norvalix.senti.work.WorkFixture.Companion.nairobi

@RunWith(AndroidJUnit4::class)
class WorkersTest {
    private val f = WorkFixture()

    @After fun tearDown() { f.close(); SmsInbox.clear() }

    @Test fun hourlyGoesOnPastAFailingStepAndKeepsItsMarks() {
        // The AI is down: catch-up (its unread message wants the AI) and the AI pass throw.
        SentiApp.resolver = { error("AI down") }
        val s = f.c.settings
        val now = System.currentTimeMillis()
        runBlocking {
            f.c.engine.setSources(listOf(Sources.MPESA.toRow()))
            for ((k, v) in listOf("onboarded" to "1", "day0" to "${now - 86_400_000}", "stats_opt_in" to "1", "manual_mode" to "1")) s.put(k, v)
        }
        SmsInbox.install()
        // A message the parser cannot read is stored as an UNREAD item.
        SmsInbox.add("MPESA", "Your M-PESA statement: Ksh 1,200 moved", now - 60_000)
        fun run(t: ZonedDateTime) =
            f.at(t) { TestListenableWorkerBuilder<HourlyWorker>(f.app).build().doWork() }

        // Monday 03:00 lies inside the 02:00 to 04:59 tidy window and is Monday, so all three day
        // marks are set despite the failing AI.
        assertEquals(Result.success(), run(nairobi(16, 3)))   // Monday 03:00
        runBlocking {
            assertEquals(1, f.c.db.dao().since(0).count { it.origin == "UNREAD" })
            assertEquals(listOf("2026-03-16", "2026-03-16", "2026-03-16"), listOf(s.get("tidy_day"), s.get("tpl_day"), s.get("stats_day")))
        }
        // At 03:00 no notification is posted.
        assertEquals(listOf<String>(), f.routes())            // before 07:00
        assertEquals(Result.success(), run(nairobi(16, 19, 30)))
        // With manual_mode on, the evening run posts the paste reminder.
        assertEquals(listOf("paste"), f.routes())
        // Tuesday evening: a new template day; no tidy (not 02:00-04:59), no stats (not Monday).
        run(nairobi(17, 19, 30))
        runBlocking {
            assertEquals(listOf("2026-03-16", "2026-03-17", "2026-03-16"), listOf(s.get("tidy_day"), s.get("tpl_day"), s.get("stats_day")))
        }
    }

    @Test fun aiWorkerRunsTheAiPass() {
        val asked = mutableListOf<String>()
        // Records the ids it is asked about and answers with no items.
        SentiApp.resolver = { req -> asked += req.items.map { it.id }; AiResponse(emptyList()) }
        val id = f.item("AI_PENDING", origin = "UNREAD")
        // startWork().get() runs the worker through the ListenableWorker API and blocks until it
        // finishes.
        val result = TestListenableWorkerBuilder<AiWorker>(f.app).build().startWork().get()
        assertEquals(Result.success(), result)
        // Items are sent with ids of the form "t_" plus the row id.
        assertEquals(listOf("t_$id"), asked)
        // Even with an empty answer, the item leaves AI_PENDING.
        runBlocking { assertTrue(f.c.db.dao().txn(id)!!.status != "AI_PENDING") }
    }
}
