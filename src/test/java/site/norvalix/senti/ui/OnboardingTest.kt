package site.norvalix.senti.ui

import android.Manifest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import site.norvalix.senti.SentiApp
import site.norvalix.senti.stubs.AndroidKeyStoreStub
import site.norvalix.senti.stubs.SentiServer
import site.norvalix.senti.stubs.SmsInbox

@RunWith(AndroidJUnit4::class)
class OnboardingTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() { AndroidKeyStoreStub.install(); SentiServer.start() }
        @AfterClass @JvmStatic fun stop() = SentiServer.stop()
    }

    /**
     * A new MainActivity is launched for each test.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Polls for up to 20 seconds until some node contains the text as a substring; past that,
     * waitUntil throws and the test fails.
     */
    private fun waitFor(text: String) = rule.waitUntil(20_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** A tap on a row inside a step's scrolling content. */
    private fun tapInList(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * The text must match exactly unless substring is set, for labels whose ending changes.
     */
    private fun tap(text: String, substring: Boolean = false) =
        rule.onNodeWithText(text, substring = substring).performClick()

    /**
     * Finds the editable field by its label or placeholder text, so the label must be unique among
     * text fields on screen.
     */
    private fun type(label: String, text: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    /** Every step from welcome to Day 0, then Home; the choices made on the way are what is saved. */
    @Test fun onboardingThroughDay0ToHome() {
        SmsInbox.install()
        // The inbox is emptied right after install, so only the message below is present.
        SmsInbox.clear()
        // Its "balance is Ksh4,900.00" is the figure the balance step later shows.
        SmsInbox.add("MPESA", "QK12ABC3DE Confirmed.You have received Ksh1,500.00 from JOHN DOE 0712345678 on 5/6/24 at 2:15 PM New M-PESA balance is Ksh4,900.00. Safaricom only calls you from 0722000000. To reverse, forward this message to 456.", System.currentTimeMillis())
        // Both permissions are granted on the activity's application before the access step is
        // reached.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)

        waitFor("Get started")
        tap("Get started")
        type("e.g. Wanjiru", "Wanjiru")
        tap("Continue")

        // A sender added by hand: its sender id is what is read, the name is only shown.
        tapInList("+ Add another sender")
        type("Sender name", "STIMA-SACCO")
        type("Name to show (optional)", "Stima")
        tap("Add")
        // The button's text goes on after "Continue ·", so only a substring match finds it.
        tap("Continue ·", substring = true)

        waitFor("Allow message access")
        // The access step lists the hand-added sender by its sender id.
        rule.onNodeWithText("STIMA-SACCO").assertExists()
        tap("Allow message access")

        // Prefilled from the newest M-Pesa message that shows a balance.
        waitFor("4,900.00")
        type("Cash in your pocket (optional)", "1000")
        tap("Looks right")

        type("Fuliza · outstanding now", "500")
        type("M-Shwari loan", "2000")
        type("Due date if known (dd/mm/yy)", "15/7/26")
        tap("Continue")

        waitFor("Money coming in")
        tap("Continue")

        waitFor("Tracking starts now.")
        // 4,900 in M-Pesa + 1,000 cash - 500 Fuliza - 2,000 M-Shwari
        rule.onNodeWithText("KES 3,400").assertExists()
        tapInList("Go to my money")
        waitFor("Habari, Wanjiru")

        // runBlocking is needed because container() and the DAO calls suspend.
        runBlocking {
            val c = (rule.activity.application as SentiApp).container()
            val dao = c.db.dao()
            assertEquals("1", c.settings.get("onboarded"))
            assertEquals("Wanjiru", c.settings.get("name"))
            // Message access was allowed on the way, and manual_mode is stored as "0".
            assertEquals("0", c.settings.get("manual_mode"))
            assertTrue(dao.sources().any { it.label == "Stima" && it.senders == "STIMA-SACCO" })
            val balances = dao.balances().associate { it.account to it.total }
            // Amounts are kept in hundredths: Ksh4,900.00 is 490_000, the 1,000 cash is 100_000,
            // and the 500 Fuliza draw is 50_000.
            assertEquals(490_000L, balances["src:MPESA"])
            assertEquals(100_000L, balances["src:CASH"])
            // Only that the M-Shwari draw has a due date is checked, not the 15/7/26 value itself.
            assertNotNull(dao.openDraws("MSHWARI_LOAN").single().due)
            assertEquals(50_000L, dao.openDraws("FULIZA").single().amount)
            // The income step was passed without edits, and the rhythm rows saved are Salary then
            // Rent, in that order.
            assertEquals(listOf("Salary", "Rent"), dao.rhythm().map { it.label })
        }
    }
}
