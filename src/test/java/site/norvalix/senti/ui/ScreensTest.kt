package site.norvalix.senti.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import site.norvalix.senti.Container
import site.norvalix.senti.SentiApp
import site.norvalix.senti.core.Sources
import site.norvalix.senti.data.Txn
import site.norvalix.senti.engine.toRow
import site.norvalix.senti.stubs.AndroidKeyStoreStub
import site.norvalix.senti.stubs.SentiServer

/**
 * The main app's screens, run in the activity as the app builds it: one class a screen, since each
 * test class runs in a JVM of its own (Compose under Robolectric carries one test's frame clock
 * into the next).
 */
@RunWith(AndroidJUnit4::class)
abstract class ScreenFixture {
    companion object {
        @BeforeClass @JvmStatic fun stands() { AndroidKeyStoreStub.install(); SentiServer.start() }

        /**
         * A received-money M-PESA message of Ksh1,500.00 with code QK12ABC3DE, pasted in
         * PasteScreenTest.
         */
        const val RECEIVED = "QK12ABC3DE Confirmed.You have received Ksh1,500.00 from JOHN DOE 0712345678 on 5/6/24 at 2:15 PM New M-PESA balance is Ksh4,900.00. Safaricom only calls you from 0722000000. To reverse, forward this message to 456."
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Blocks the calling thread until the container is ready.
     */
    protected fun c(): Container = runBlocking { (rule.activity.application as SentiApp).container() }

    protected fun waitFor(text: String) = rule.waitUntil(60_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The check gets a fresh container() on every poll, and is blocked on inside the predicate,
     * until it returns true or 60 seconds pass.
     */
    protected fun waitUntil(check: suspend (Container) -> Boolean) = rule.waitUntil(60_000) { runBlocking { check(c()) } }

    /** Runs a write off the main thread, which Room's transactions need free, and waits for it. */
    protected fun <T> write(block: suspend (Container) -> T): T {
        // r stays null until the thread finishes; runCatching carries a thrown exception back, so
        // getOrThrow rethrows it on the test thread.
        var r: Result<T>? = null
        val app = rule.activity.application as SentiApp
        Thread { r = runCatching { runBlocking { block(app.container()) } } }.start()
        // Polls rather than joining the thread, with the same 60-second limit as the other waits.
        rule.waitUntil(60_000) { r != null }
        return r!!.getOrThrow()
    }

    protected fun tap(text: String, substring: Boolean = false) {
        val node = rule.onNodeWithText(text, substring = substring)
        // Only nodes inside a scrolling list or column can be scrolled to.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /**
     * Requiring Role.Tab keeps it from matching other text that repeats a tab's label.
     */
    protected fun tab(label: String) =
        rule.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

    /** Past onboarding, as "Go to my money" leaves it. */
    protected fun home() {
        // Every source in the catalog is enabled, and the name is set so the greeting "Habari,
        // Wanjiru" can appear.
        write {
            it.engine.setSources(Sources.catalog.map { d -> d.toRow() })
            it.settings.put("name", "Wanjiru"); it.settings.put("onboarded", "1")
        }
        waitFor("Habari, Wanjiru")
    }

    /**
     * Returns the new row's id, which the tests use to read the row back.
     */
    protected fun insert(t: Txn): Long = write { it.db.dao().insertTxn(t) }

    /**
     * The hash is "h" + kind + status, so two rows made with the same kind and status share one
     * hash; the tests vary the status or set a new hash. Amounts are hundredths: 150_000 shows as
     * 1,500.
     */
    protected fun txn(kind: String, type: String, status: String, amount: Long) = Txn(
        hash = "h$kind$status", origin = "PASTE", source = "MPESA", kind = kind, direction = "OUT",
        amount = amount, time = System.currentTimeMillis(), type = type, status = status,
    )
}

class PasteScreenTest : ScreenFixture() {
    @Test fun pasteAddsMessages() {
        home()
        tab("Activity")
        // The Activity tab's "Add messages" button is found by its content description, not by
        // text.
        rule.onNodeWithContentDescription("Add messages").performClick()
        rule.onNode(hasSetTextAction()).performTextInput(RECEIVED)
        tap("Add")
        waitFor("Added 1.")
        // The pasted message is stored with its code and origin "PASTE".
        waitUntil { it.db.dao().all().any { t -> t.code == "QK12ABC3DE" && t.origin == "PASTE" } }
    }
}

class DetailScreenTest : ScreenFixture() {
    @Test fun activityRowOpensDetailAndConfirms() {
        home()
        // 150_000 in hundredths is shown as "+1,500", and balanceAfter 490_000 as "KES 4,900".
        val id = insert(txn("RECEIVED", "INCOME", "POSTED", 150_000).copy(direction = "IN", party = "JOHN DOE", balanceAfter = 490_000))
        tab("Activity")
        waitFor("+1,500")
        tap("+1,500")
        waitFor("Looks right")
        rule.onNodeWithText("KES 4,900").assertExists()
        tap("Looks right")
        // Confirming on the detail screen records the decision as made by the user.
        waitUntil { it.db.dao().txn(id)?.decidedBy == "USER" }
    }
}

class ReviewScreenTest : ScreenFixture() {
    @Test fun reviewAnswerFilesTheItem() {
        home()
        // A REVIEW row asking CLASSIFY shows its question on the Review tab.
        val id = insert(txn("SENT", "UNKNOWN", "REVIEW", 50_000).copy(party = "JANE W", ask = "CLASSIFY", question = "What was this payment?"))
        tab("Review")
        waitFor("What was this payment?")
        tap("Spending")
        tap("Groceries")
        tap("Save")
        // The answer Spending → Groceries posts the row as SPEND with category Groceries.
        waitUntil { it.db.dao().txn(id)?.let { t -> t.status == "POSTED" && t.type == "SPEND" && t.category == "Groceries" } == true }
        waitFor("All clear.")
    }
}

class MovesScreenTest : ScreenFixture() {
    @Test fun movesShowsLinkedAndWaiting() {
        home()
        // One own move already linked to KCB and one still waiting; their different statuses give
        // them different hashes.
        insert(txn("SENT", "OWN_MOVE", "POSTED", 100_000).copy(partnerSource = "KCB"))
        insert(txn("SENT", "OWN_MOVE", "PENDING_LINK", 200_000))
        waitFor("moved between your own accounts")
        tap("moved between your own accounts", substring = true)
        waitFor("Waiting for the other side")
        rule.onNodeWithText("No matching deposit yet", substring = true).assertExists()
        // The character before 1,000 is a minus sign, not a hyphen, so typing a hyphen would not
        // match.
        rule.onNodeWithText("−1,000").assertExists()
        tap("out of", substring = true)
        waitFor("Looks right")
    }
}

class LoansScreenTest : ScreenFixture() {
    @Test fun loanAddedByHandKeepsItsDueDate() {
        home()
        tab("Loans")
        tap("+ Add a loan")
        // The loan named "Chama" is stored under the lender key "OTHER:CHAMA", as the read below
        // shows.
        rule.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Chama")
        rule.onNode(hasSetTextAction() and hasText("Installment (e.g. 350)")).performTextInput("3000")
        rule.onNode(hasSetTextAction() and hasText("Next installment date (dd/mm/yy)")).performTextInput("15/01/27")
        tap("Add")
        waitFor("Due 15 Jan")
        rule.onNodeWithText("KES 3,000").assertExists()
        val draw = runBlocking { c().db.dao().openDraws("OTHER:CHAMA") }.single()
        // The due date is kept as epoch milliseconds; read in Nairobi time it must be the day that
        // was typed.
        assertEquals(LocalDate.of(2027, 1, 15), Instant.ofEpochMilli(draw.due!!).atZone(ZoneId.of("Africa/Nairobi")).toLocalDate())
        // The month's cost of borrowing counts this month's repayments, not next month's.
        val repaid = txn("LOAN_REPAID", "LOAN_REPAID", "POSTED", 105_000).copy(lender = "OTHER:CHAMA", principalPart = 100_000)
        // 105_000 repaid against 100_000 principal costs 5_000, that is KES 50.
        insert(repaid)
        // A second repayment timed exactly at the period's end costs 10_000; since the total stays
        // KES 50, that instant is counted as outside the month.
        insert(repaid.copy(hash = "hnext", amount = 110_000, time = AppViewModel.periodMonth().to))
        waitFor("Cost of borrowing in ${AppViewModel.periodMonth().label}: KES 50")
    }
}

class MoreScreenTest : ScreenFixture() {
    @Test fun moreToggleSavesSetting() {
        home()
        tab("More")
        // Tapping the switch row is enough to store stats_opt_in as "1".
        tap("Anonymous stats", substring = true)
        waitUntil { it.settings.get("stats_opt_in") == "1" }
    }
}

class DeleteEverythingTest : ScreenFixture() {
    @Test fun deleteEverythingBackToOnboarding() {
        home()
        // A server token is got first, so the delete reaches the server.
        assertTrue(write { it.api.ensureToken() })
        tab("More")
        tap("Delete everything")
        waitFor("Delete on-phone data?")
        // Once the dialog is open, two nodes read "Delete everything"; the last one is clicked.
        rule.onAllNodes(hasText("Delete everything")).onLast().performClick()
        waitFor("Get started")
        // After the wipe, the onboarded setting is gone entirely, not set to "0".
        waitUntil { it.settings.get("onboarded") == null }
        // The server's copy went first.
        assertEquals(1, SentiServer.deleted.size)
    }
}
