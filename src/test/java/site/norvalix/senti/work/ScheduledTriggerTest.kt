/*
 * Runs Notifier.scheduled for each trigger alone, one parameter at a time. Each case sets up only
 * the data its trigger needs and picks the day and hour. Runs at 06:59 and 21:00 must post
 * nothing. Two runs within the same hour inside the window must post exactly one notification,
 * with that trigger's route.
 */
package site.norvalix.senti.work

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import site.norvalix.senti.data.DrawRow
import site.norvalix.senti.data.RhythmRow
import site.norvalix.senti.work.WorkFixture.Companion.nairobi

/** Each scheduled trigger alone: only from 07:00 to 20:59 Nairobi, once a day, opening its route. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ScheduledTriggerTest(private val trigger: String) {
    private val f = WorkFixture()

    @After fun tearDown() = f.close()

    @Test fun firesOnceADayInsideHours() {
        val dao = f.c.db.dao()
        // Saturday the 14th unless said; the hour is the earliest the trigger waits for, or later.
        var day = 14
        var hour = 10
        val route = runBlocking {
            when (trigger) {
                "drift" -> "txn/" + f.item("REVIEW", ask = "DRIFT")
                "loan" -> {
                    val due = nairobi(16, 12).toInstant().toEpochMilli()
                    dao.insertDraw(DrawRow(lender = "FULIZA", label = "Fuliza", amount = 50000, remaining = 50000, time = 0, due = due))
                    "loans"
                }
                "income opens" -> { dao.insertRhythm(RhythmRow(income = true, label = "Salary", source = null, dayFrom = 14, dayTo = 20)); "home" }
                "income late" -> { hour = 17; dao.insertRhythm(RhythmRow(income = true, label = "Salary", source = null, dayFrom = 10, dayTo = 14)); "home" }
                "payment" -> { hour = 17; dao.insertRhythm(RhythmRow(income = false, label = "Rent", source = null, dayFrom = 15, dayTo = 17)); "home" }
                "review" -> { hour = 19; f.item("REVIEW"); "review" }
                "manual" -> { hour = 19; f.c.settings.put("manual_mode", "1"); "paste" }
                else -> { day = 15; hour = 18; "more" }
            }
        }
        // 06:59 and 21:00 lie just outside the 07:00 to 20:59 hours.
        for (t in listOf(nairobi(day, 6, 59), nairobi(day, 21, 0))) f.at(t) { Notifier.scheduled(f.app, f.c) }
        // The trigger's name is the failure message, so a failing case can be told apart.
        assertEquals(trigger, emptyList<String>(), f.routes())
        f.at(nairobi(day, hour, 30)) { Notifier.scheduled(f.app, f.c) }
        // A second run in the same hour must not post the notification again.
        f.at(nairobi(day, hour, 59)) { Notifier.scheduled(f.app, f.c) }
        assertEquals(trigger, listOf(route), f.routes())
    }

    companion object {
        /**
         * "{0}" names each run after its trigger.
         */
        @JvmStatic @Parameters(name = "{0}")
        fun triggers() = listOf("drift", "loan", "income opens", "income late", "payment", "review", "manual", "weekly")
    }
}
