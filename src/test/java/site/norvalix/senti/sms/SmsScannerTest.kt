/*
 * Tests SmsScanner against a stubbed SMS inbox and an in-memory Room database. One test checks
 * that read returns only messages whose sender id is in the given lists, and nothing once READ_SMS
 * is denied. The other checks the window catchUp reads, that it stores the scan time, and that
 * each captured receipt posts a notification routed to its row. setUp swaps in the database
 * factory, grants SMS and notification permissions and installs the inbox stub; tearDown clears
 * the factory and the inbox.
 */
package site.norvalix.senti.sms

import android.Manifest
import android.app.NotificationManager
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import site.norvalix.senti.SentiApp
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.core.Sources
import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.engine.toRow
import site.norvalix.senti.stubs.SmsInbox

@RunWith(AndroidJUnit4::class)
class SmsScannerTest {
    private val app: SentiApp = ApplicationProvider.getApplicationContext()
    private val hour = 3_600_000L

    @Before fun setUp() {
        SentiApp.dbFactory = { Room.inMemoryDatabaseBuilder(it, SentiDb::class.java).allowMainThreadQueries().build() }
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.POST_NOTIFICATIONS)
        SmsInbox.install()
    }

    @After fun tearDown() { SentiApp.dbFactory = null; SmsInbox.clear() }

    @Test fun readsOnlyTheGivenSendersAndTheirSpellings() {
        // Six senders, each with body "hi" at time 1000; the expected result shows that "EQUITY"
        // and "Safaricom" are in neither source's sender list.
        for (sender in listOf("MPESA", "M-SHWARI", "MShwari", "M-Shwari", "EQUITY", "Safaricom")) SmsInbox.add(sender, "hi", 1000)
        val senders = listOf(Sources.MPESA, Sources.MSHWARI).flatMap { it.senders }
        // since = 0 lets every message's time pass, and the list is sorted because the order read
        // is not part of what is checked.
        assertEquals(listOf("M-SHWARI", "M-Shwari", "MPESA", "MShwari"), SmsScanner.read(app, senders, since = 0).map { it.sender }.sorted())
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS)
        // Without the permission, read gives an empty list instead of throwing.
        assertEquals(emptyList<Any>(), SmsScanner.read(app, senders, since = 0))
    }

    @Test fun catchUpReadsSinceLastScanLessSixHoursNeverBeforeDay0() = runBlocking {
        val c = app.container()
        val now = System.currentTimeMillis()
        // Day 0 is 48 hours back, so "now minus six hours" and "day 0" are far apart.
        val day0 = now - 48 * hour
        c.engine.setSources(listOf(Sources.MPESA.toRow()))
        for ((k, v) in listOf("onboarded" to "1", "day0" to "$day0", "ai_on" to "0")) c.settings.put(k, v)
        // Receipts dated today, so the engine would take every one the scanner hands it.
        val today = LocalDate.now(NAIROBI).format(DateTimeFormatter.ofPattern("d/M/yy"))
        // The ten-letter code is the receipt's code, and n varies the minute and the balance; D
        // and E share n = 3 and differ only in code.
        fun receipt(code: Char, n: Int) = "${code.toString().repeat(10)} Confirmed. You have received Ksh1,000.00 from " +
            "JOHN DOE 0712345678 on $today at 12:0$n AM New M-PESA balance is Ksh${5 + n},000.00."
        // A is an hour before day 0, so no window ever reaches it.
        SmsInbox.add("MPESA", receipt('A', 0), day0 - hour)
        SmsInbox.add("MPESA", receipt('B', 1), day0 + hour)
        // The first scan starts at day 0, and the scan time is kept.
        assertEquals(1, SmsScanner.catchUp(app))
        assertTrue(c.settings.get("last_scan")!!.toLong() in now..System.currentTimeMillis())
        // A scan just after day 0 looks back to day 0 only.
        c.settings.put("last_scan", "${day0 + 2 * hour}")
        SmsInbox.add("MPESA", receipt('C', 2), day0 + 3 * hour)
        assertEquals(1, SmsScanner.catchUp(app))
        // Otherwise six hours before the last scan.
        c.settings.put("last_scan", "${now - hour}")
        SmsInbox.add("MPESA", receipt('D', 3), now - 15 * hour / 2)
        SmsInbox.add("MPESA", receipt('E', 3), now - 5 * hour)
        assertEquals(1, SmsScanner.catchUp(app))
        // Only rows with a receipt code are kept, so B, C and E are the captures checked.
        val rows = c.db.dao().since(0).filter { it.code != null }
        assertEquals(listOf("BBBBBBBBBB", "CCCCCCCCCC", "EEEEEEEEEE"), rows.map { it.code!! }.sorted())
        // Each capture posted its "caught" notification, opening its row.
        val routes = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { shadowOf(it.contentIntent).savedIntent.getStringExtra("route") }
        // Each stored row has one notification whose route is "txn/" plus its id; both sides are
        // sorted so order does not matter.
        assertEquals(rows.map { "txn/${it.id}" }.sorted(), routes.sortedBy { it })
    }
}
