/*
 * Checks Notifier.scheduled's daily cap when many triggers are due at once. A drift review item, a
 * Fuliza draw due Monday noon, three income and payment rhythms and manual mode are set up
 * together. The scheduler then runs at fixed Nairobi times through WorkFixture.
 */
package site.norvalix.senti.work

import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import site.norvalix.senti.data.DrawRow
import site.norvalix.senti.data.RhythmRow
import site.norvalix.senti.work.WorkFixture.Companion.nairobi

@RunWith(AndroidJUnit4::class)
class NotifierTest {
    private val f = WorkFixture()

    @After fun tearDown() = f.close()

    @Test fun atMostThreeADayEarlierTriggersFirst() {
        val dao = f.c.db.dao()
        // The id of this review item forms its route "txn/<id>".
        val drift = f.item("REVIEW", ask = "DRIFT")
        runBlocking {
            // Due Monday the 16th at 12:00.
            dao.insertDraw(DrawRow(lender = "FULIZA", label = "Fuliza", amount = 50000, remaining = 50000, time = 0,
                due = nairobi(16, 12).toInstant().toEpochMilli()))
            dao.insertRhythm(RhythmRow(income = true, label = "Salary", source = null, dayFrom = 14, dayTo = 20))
            dao.insertRhythm(RhythmRow(income = true, label = "Bonus", source = null, dayFrom = 10, dayTo = 14))
            dao.insertRhythm(RhythmRow(income = false, label = "Rent", source = null, dayFrom = 15, dayTo = 17))
            f.c.settings.put("manual_mode", "1")
        }
        // Saturday: seven triggers are due; the first three go out, a later run adds none.
        f.at(nairobi(14, 19, 30)) { Notifier.scheduled(f.app, f.c) }
        // An hour later the cap is already reached, so nothing is added.
        f.at(nairobi(14, 20, 30)) { Notifier.scheduled(f.app, f.c) }
        assertEquals(listOf("home", "loans", "txn/$drift"), f.routes())
        // Sunday counts afresh: review, manual and the week.
        f.at(nairobi(15, 19, 30)) { Notifier.scheduled(f.app, f.c) }
        // Notifications from Saturday are still showing, so the list grows by Sunday's three:
        // more, paste and review.
        assertEquals(listOf("home", "loans", "more", "paste", "review", "txn/$drift"), f.routes())
    }
}
