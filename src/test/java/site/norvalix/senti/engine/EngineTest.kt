/*
 * Drives the ledger engine end to end on a real database opened the way the app opens it, feeding
 * it SMS bodies built from templates and checking the statuses, categories, links and account
 * balances it writes. Each test first calls start, which loads the engine, sets the AI switch,
 * stores M-Pesa and KCB as sources and opens day 0, so messages dated before 1 Dec 2026 at 07:00
 * are ignored. The resolver handed to Engine records each request in asked and then delegates to
 * the replaceable ai lambda, which answers null until a test sets it. Amounts are checked in
 * hundredths of a shilling, so Ksh5,000.00 is 500_000.
 */
package site.norvalix.senti.engine

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import site.norvalix.senti.core.AiExtracted
import site.norvalix.senti.core.AiRequest
import site.norvalix.senti.core.AiResponse
import site.norvalix.senti.core.AiResult
import site.norvalix.senti.core.Direction
import site.norvalix.senti.core.Parser
import site.norvalix.senti.core.Sms
import site.norvalix.senti.core.Sources
import site.norvalix.senti.core.TxnType
import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.data.Txn
import site.norvalix.senti.stubs.AndroidKeyStoreStub

/** The engine on the database as the app opens it (SentiDb.open), with a fake AI resolver. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class EngineTest {
    private lateinit var db: SentiDb
    private lateinit var engine: Engine
    /**
     * Read through engine on each access, so it always reflects the engine built in open; touching
     * it before open fails on the uninitialised lateinit.
     */
    private val dao get() = engine.dao
    /**
     * Every request the engine hands to the resolver, in order; the AI test checks their task
     * names and that party names are pseudonymised.
     */
    private val asked = mutableListOf<AiRequest>()
    /**
     * Replaceable resolver body; a null answer means the engine gets no AI result for that
     * request.
     */
    private var ai: (AiRequest) -> AiResponse? = { null }

    @Before fun open() {
        // The keystore stub is installed before SentiDb.open runs on the next lines, so the
        // database is opened with the stub already in place.
        AndroidKeyStoreStub.install()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        db = SentiDb.open(ctx)
        // The lambda appends the request to asked before calling ai, so requests are recorded even
        // when ai answers null.
        engine = Engine(db, Settings(db.dao()), { r -> asked += r; ai(r) })
    }

    /**
     * Closes the database after each test, since open builds a new one every time.
     */
    @After fun close() = db.close()

    /** Day 0 at 07:00 on 1 Dec 2026 with M-Pesa opening at 5,000 (KCB has no opening). */
    private fun start(aiOn: Boolean) = runBlocking {
        // load runs before any setting is written; then the AI switch is set, the two sources are
        // stored as rows, and only after that does day 0 open.
        engine.load()
        engine.settings.setBool("ai_on", aiOn)
        engine.setSources(listOf(Sources.MPESA, Sources.KCB).map { it.toRow() })
        // The single opening is 500_000 on src:MPESA; KCB gets none, which the balance-check test
        // relies on to see an opening derived from the first printed KCB balance.
        engine.startDay0(at("7:00 AM"), "Amina", listOf(Engine.Opening("src:MPESA", 500_000)), emptyList(), emptyList())
    }

    /**
     * Fails the test through !! if Parser.parseTime returns null; the day defaults to 1/12/26, the
     * day 0 date.
     */
    private fun at(time: String, day: String = "1/12/26") = Parser.parseTime(day, time)!!
    private fun mpesa(body: String, time: String, day: String = "1/12/26") = Sms("MPESA", body, at(time, day))
    /**
     * KCB messages always carry the default day, unlike mpesa, which takes one.
     */
    private fun kcb(body: String, time: String) = Sms("KCB", body, at(time))
    /**
     * The result's added, duplicates and ignored fields are what the tests assert on.
     */
    private fun ingest(vararg m: Sms) = runBlocking { engine.ingest(m.toList(), "SMS") }
    private fun txn(id: Long) = runBlocking { dao.txn(id)!! }
    private fun byCode(code: String) = runBlocking { dao.byCodeAny(code)!! }
    private fun all() = runBlocking { dao.all() }
    /**
     * Gives 0 when the account has no balance row, so an untouched account reads as 0L instead of
     * failing.
     */
    private fun bal(account: String) = runBlocking { dao.balances().firstOrNull { it.account == account }?.total ?: 0L }
    private fun answer(id: Long, a: Answer) = runBlocking { engine.answer(id, a) }

    /**
     * The time string goes both into the body and into the Sms timestamp, so the two always agree.
     */
    private fun till(code: String, amt: String, who: String, time: String, bal: String) = mpesa(
        "$code Confirmed. Ksh$amt paid to $who. on 1/12/26 at $time.New M-PESA balance is Ksh$bal. Transaction cost, Ksh0.00.", time)
    /**
     * fee defaults to 0.00; the first test passes 13.00 and expects it stored as 1300.
     */
    private fun sent(code: String, amt: String, who: String, time: String, bal: String, fee: String = "0.00") = mpesa(
        "$code Confirmed. Ksh$amt sent to $who 0712345678 on 1/12/26 at $time. New M-PESA balance is Ksh$bal. Transaction cost, Ksh$fee.", time)
    /**
     * Names KCB as the recipient, so the engine treats it as the M-Pesa leg of a move between the
     * user's own accounts.
     */
    private fun toKcb(code: String, amt: String, time: String, bal: String) = mpesa(
        "$code Confirmed. Ksh$amt sent to KCB for account 1234567 on 1/12/26 at $time New M-PESA balance is Ksh$bal. Transaction cost, Ksh0.00.", time)
    private fun kcbIn(ref: String, amt: String, from: String, time: String, bal: String) = kcb(
        "Dear customer, your KCB account 1234XXXX5678 has been credited with KES $amt on 1/12/26 at $time from $from. Ref: $ref. Avail. Bal: KES $bal", time)
    private fun kcbOut(ref: String, amt: String, to: String, time: String, bal: String) = kcb(
        "KES $amt has been debited from your KCB account 1234XXXX5678 on 1/12/26 at $time to $to. Ref: $ref. Avail. Bal: KES $bal", time)
    /**
     * The body carries no time and no transaction cost; the engine keeps such a message as an
     * UNREAD row rather than reading figures from it.
     */
    private fun unread(code: String, amt: String, time: String, bal: String) = mpesa(
        "$code Confirmed. Ksh$amt moved to Pochi la Biashara on 1/12/26. New M-PESA balance is Ksh$bal.", time)

    /**
     * Eight messages: four new ones, an exact repeat of QLA0000001, and three that are ignored.
     */
    @Test fun smsDayPostsReviewsDropsRepeatsAndKeepsUnread() {
        start(aiOn = false)
        val day = arrayOf(
            till("QLA0000001", "500.00", "NAIVAS SUPERMARKET", "9:00 AM", "4,500.00"),
            sent("QLA0000002", "1,000.00", "JOHN KAMAU", "10:00 AM", "3,487.00", fee = "13.00"),
            mpesa("QLA0000003 Confirmed.You have received Ksh2,000.00 from MARY WANJIKU 0722000111 on 1/12/26 at 11:00 AM New M-PESA balance is Ksh5,487.00.", "11:00 AM"),
            unread("QLA0000004", "300.00", "12:00 PM", "5,187.00"),
            till("QLA0000001", "500.00", "NAIVAS SUPERMARKET", "9:00 AM", "4,500.00"),
            mpesa("QLA0000000 Confirmed. Ksh100.00 paid to KFC. on 30/11/26 at 6:00 PM.New M-PESA balance is Ksh5,000.00.", "6:00 PM", "30/11/26"),
            mpesa("QLA0000009 Failed. Insufficient funds in your M-PESA account to send Ksh9,000.00.", "1:00 PM"),
            Sms("SAFARICOM", "You have received 1GB bonus worth Ksh50.", at("2:00 PM")),
        )
        val r = ingest(*day)
        // With AI off only the till payment posts; the send, the receipt and the unread message
        // wait for review.
        assertEquals(listOf("POSTED", "REVIEW", "REVIEW", "REVIEW"), r.added.map { it.status })
        assertEquals(1, r.duplicates)
        assertEquals(3, r.ignored)   // before day 0, failed, not a chosen sender
        val (buy, send, got, unr) = r.added
        // NAIVAS SUPERMARKET is categorised as Groceries and the row records a drift of 1.
        assertEquals(TxnType.SPEND.name, buy.type); assertEquals("Groceries", buy.category); assertEquals(1L, buy.drift)
        assertEquals(1300L, send.fee); assertEquals("CLASSIFY", send.ask); assertEquals("SENT", send.kind)
        assertEquals("RECEIVED", got.kind)
        assertEquals("UNREAD", unr.origin); assertEquals("UNREAD", unr.ask); assertTrue(unr.unreadText!!.contains("Pochi"))
        // The unread message posts nothing; the others move the ledger to the printed balance.
        assertEquals(548_700L, bal("src:MPESA"))
        assertEquals(50_000L, bal("cat:Groceries"))
        // −100_000 is the 1,000 sent less the 2,000 received, both held in suspense while under
        // review.
        assertEquals(-100_000L, bal("suspense"))
        // The same day read again adds nothing.
        val again = ingest(*day)
        assertTrue(again.added.isEmpty())
        assertEquals(6, again.duplicates)
        assertEquals(548_700L, bal("src:MPESA"))
        // No ADJUST row appears, so the replay raises no balance difference.
        assertEquals(0, all().count { it.origin == "ADJUST" })
    }

    @Test fun pasteAddsMessagesOnceAndCountsTheRest() {
        start(aiOn = false)
        // Two till bodies separated by newlines, then a chat line that is counted as ignored.
        val text = till("QLP0000001", "200.00", "JAVA HOUSE", "9:00 AM", "4,800.00").body + "\n" +
            till("QLP0000002", "300.00", "KPLC PREPAID", "9:30 AM", "4,500.00").body +
            "\n\nThanks, see you at the office tomorrow"
        val r = runBlocking { engine.ingestText(text, null, "PASTE") }
        // JAVA HOUSE is categorised as Eating out and KPLC PREPAID as Electricity.
        assertEquals(listOf("Eating out", "Electricity"), r.added.map { it.category })
        assertTrue(r.added.all { it.origin == "PASTE" && it.status == "POSTED" })
        assertEquals(1, r.ignored)
        // The second paste names MPESA as the sender, yet both messages are still recognised as
        // already stored.
        assertEquals(2, runBlocking { engine.ingestText(text, "MPESA", "PASTE") }.duplicates)
        // 450_000 is 5,000 − 200 − 300.
        assertEquals(450_000L, bal("src:MPESA"))
    }

    @Test fun reviewAnswersMoveTheLedgerAndRememberedPartyPostsNextTime() {
        start(aiOn = false)
        val (send, got, unr) = ingest(
            sent("QLR0000001", "1,000.00", "JOHN KAMAU", "10:00 AM", "4,000.00"),
            mpesa("QLR0000002 Confirmed.You have received Ksh2,000.00 from MARY WANJIKU 0722000111 on 1/12/26 at 11:00 AM New M-PESA balance is Ksh6,000.00.", "11:00 AM"),
            unread("QLR0000003", "300.00", "12:00 PM", "5,700.00"),
        ).added
        // remember = true stores a rule keyed PERSON:JOHN KAMAU, which the last step of this test
        // checks.
        answer(send.id, Answer(type = TxnType.SPEND, category = "Family", remember = true))
        txn(send.id).let { assertEquals("POSTED", it.status); assertEquals("USER", it.decidedBy); assertNull(it.ask) }
        assertEquals(100_000L, bal("cat:Family"))
        // Marking the receipt as not a transaction voids it, so its 2,000 no longer counts.
        answer(got.id, Answer(notTransaction = true))
        assertEquals("VOID", txn(got.id).status)
        // Giving an unread row an amount and a direction turns it into a MANUAL row on the MPESA
        // source.
        answer(unr.id, Answer(type = TxnType.SPEND, category = "Other", amount = 30_000, direction = Direction.OUT))
        txn(unr.id).let { assertEquals("MANUAL", it.origin); assertEquals("MPESA", it.source); assertEquals(30_000L, it.amount) }
        // 370_000 is 5,000 − 1,000 − 300; the voided 2,000 receipt is excluded.
        assertEquals(370_000L, bal("src:MPESA"))
        // The remembered answer classifies the same party next time.
        val again = ingest(sent("QLR0000004", "500.00", "JOHN KAMAU", "1:00 PM", "3,200.00")).added.single()
        assertEquals("POSTED", again.status); assertEquals("LEARNED", again.decidedBy); assertEquals("Family", again.category)
        // uses is 1 after the rule has classified this one send.
        assertEquals(1, runBlocking { dao.rule("PERSON:JOHN KAMAU")!!.uses })
    }

    @Test fun ownMovesLinkAskAndSweepOrphans() {
        start(aiOn = false)
        // Same amount two minutes apart, each naming the other: linked at once.
        val (out1, in1) = ingest(
            toKcb("QLM0000001", "1,000.00", "10:00 AM", "4,000.00"),
            kcbIn("FT24A00001", "1,000.00", "M-PESA", "10:02 AM", "1,000.00"),
        ).added
        // The out leg is posted as an own move and links to the in leg.
        txn(out1.id).let { assertEquals("POSTED", it.status); assertEquals(in1.id, it.linkId); assertEquals(TxnType.OWN_MOVE.name, it.type) }
        // The link is recorded on both legs, scored at least 0.85 and attributed to RULES.
        txn(in1.id).let { assertEquals(out1.id, it.linkId); assertTrue(it.linkScore!! >= 0.85); assertEquals("RULES", it.linkBy) }
        // Transit nets to 0 once both legs of the move are in.
        assertEquals(0L, bal("transit"))
        // An hour apart: between 0.55 and 0.85, so the user is asked.
        val (out2, in2) = ingest(
            toKcb("QLM0000002", "2,000.00", "1:00 PM", "2,000.00"),
            kcbIn("FT24A00002", "2,000.00", "M-PESA", "2:00 PM", "3,000.00"),
        ).added
        // The KCB leg waits in review with a LINK question whose suggested partner is out2.
        txn(in2.id).let { assertEquals("REVIEW", it.status); assertEquals("LINK", it.ask); assertEquals(out2.id, it.aiLinkTo); assertNotNull(it.question) }
        // Answering linkTo links the pair, posts the out leg and records USER as the linker.
        answer(in2.id, Answer(linkTo = out2.id))
        txn(out2.id).let { assertEquals("POSTED", it.status); assertEquals(in2.id, it.linkId); assertEquals("USER", it.linkBy) }
        // A leg with no partner waits three days, then goes to review; "wait more" puts it back.
        val lone = ingest(toKcb("QLM0000003", "500.00", "4:00 PM", "1,500.00")).added.single()
        // A lone leg with no partner is held as PENDING_LINK rather than posted.
        assertEquals("PENDING_LINK", lone.status)
        // The sweep finds nothing while the leg is still young.
        assertEquals(0, runBlocking { engine.sweepOrphans() })
        // Back-dates createdAt by four days, 4 × 86,400,000 ms, so the sweep treats the leg as
        // overdue.
        runBlocking { dao.updateTxn(txn(lone.id).copy(createdAt = System.currentTimeMillis() - 4 * 86_400_000L)) }
        assertEquals(1, runBlocking { engine.sweepOrphans() })
        // The orphan question names the direction of the money, here out of M-Pesa.
        txn(lone.id).let { assertEquals("REVIEW", it.status); assertEquals("ORPHAN", it.ask); assertTrue(it.question!!.contains("out of M-Pesa")) }
        answer(lone.id, Answer(waitMore = true))
        assertEquals("PENDING_LINK", txn(lone.id).status)
        // After waitMore the sweep again returns 0, even though createdAt is still four days back.
        assertEquals(0, runBlocking { engine.sweepOrphans() })
    }

    @Test fun reversalVoidsTheMoveAndSendsTheLinkedLegBackToWaiting() {
        start(aiOn = false)
        val (out, inn) = ingest(
            toKcb("QLV0000001", "1,000.00", "10:00 AM", "4,000.00"),
            kcbIn("FT24V00001", "1,000.00", "M-PESA", "10:02 AM", "1,000.00"),
        ).added
        // A reversal naming QLV0000001 is itself stored as a VOID row of 100_000.
        val rev = ingest(mpesa("QLV0000009 Confirmed. Reversal of transaction QLV0000001 has been successfully reversed on 1/12/26 at 11:00 AM and Ksh1,000.00 is credited to your M-PESA account. New M-PESA account balance is Ksh5,000.00", "11:00 AM")).added.single()
        assertEquals("VOID", rev.status); assertEquals(100_000L, rev.amount)
        // The reversed out leg is voided and linked to the reversal row.
        txn(out.id).let { assertEquals("VOID", it.status); assertEquals(rev.id, it.linkId) }
        // The KCB leg loses its link and goes back to waiting for a partner.
        txn(inn.id).let { assertEquals("PENDING_LINK", it.status); assertNull(it.linkId) }
        // 500_000: the 1,000 outflow is undone, leaving M-Pesa at its opening 5,000.
        assertEquals(500_000L, bal("src:MPESA"))
        // −100_000 in transit: the KCB credit still stands with no out leg to offset it.
        assertEquals(-100_000L, bal("transit"))
        // The reversal is reconciled without raising any balance difference.
        assertEquals(0, all().count { it.origin == "ADJUST" })
    }

    @Test fun balanceCheckOpensThenFlagsDifferenceThenVoidsItWhenExplained() {
        start(aiOn = false)
        // First printed KCB balance: the gap becomes the opening.
        val pay = ingest(kcbIn("FT24B00001", "10,000.00", "ACME LTD SALARY", "8:30 AM", "25,000.00")).added.single()
        // The first printed KCB balance records a drift of 1 on this row.
        assertEquals(1L, pay.drift)
        // With no KCB opening given, the printed 25,000 less the 10,000 credit makes an opening of
        // 15,000, i.e. 1_500_000.
        assertEquals(1_500_000L, all().single { it.origin == "OPENING" && it.source == "src:KCB" }.amount)
        assertEquals(2_500_000L, bal("src:KCB"))
        // Later a balance 2,000 lower than the ledger: an unexplained difference to review.
        val shop = ingest(kcbOut("FT24B00003", "1,000.00", "NAIVAS SUPERMARKET", "2:00 PM", "22,000.00")).added.single()
        // The ledger expects 25,000 − 1,000 = 24,000 but the message prints 22,000, so this row's
        // drift is 2 and a difference row is raised.
        assertEquals(2L, txn(shop.id).drift)
        val diff = all().single { it.origin == "ADJUST" }
        assertEquals("REVIEW", diff.status); assertEquals("DRIFT", diff.ask); assertEquals("OUT", diff.direction)
        // The 2,000 gap is booked as an OUT difference of 200_000, and its question says money
        // left KCB.
        assertEquals(200_000L, diff.amount); assertTrue(diff.question!!.contains("left KCB"))
        // 2_200_000: the balance follows the printed 22,000, the difference included.
        assertEquals(2_200_000L, bal("src:KCB"))
        // The missed message arrives: the difference is explained and voided.
        ingest(kcbOut("FT24B00002", "2,000.00", "JAVA HOUSE", "11:00 AM", "23,000.00"))
        assertEquals("VOID", txn(diff.id).status)
        // The balance is unchanged because the real 2,000 debit takes the place of the voided
        // difference.
        assertEquals(2_200_000L, bal("src:KCB"))
    }

    @Test fun loansDrawWithInterestSplitRepaymentsAndAskOnExcess() {
        start(aiOn = false)
        // Each repayment body states the loan still outstanding and the new M-Pesa balance.
        fun repay(code: String, amt: String, time: String, left: String, bal: String) = mpesa(
            "$code Confirmed. Ksh$amt transferred from M-PESA account to M-Shwari loan account on 1/12/26 at $time. Your outstanding M-Shwari loan balance is Ksh$left. M-PESA balance is Ksh$bal", time)
        val draw = ingest(mpesa("QLL0000001 Confirmed. Your M-Shwari loan of Ksh1,000.00 has been approved and credited to your M-PESA account on 1/12/26 at 9:00 AM. Loan amount due is Ksh1,075.00 payable by 31/12/26. New M-PESA balance is Ksh6,000.00", "9:00 AM")).added.single()
        // 1,000 credited with 1,075 due gives an upfront cost of 75, i.e. 7_500.
        assertEquals(TxnType.LOAN_DRAWN.name, draw.type); assertEquals(7_500L, draw.upfrontCost)
        val row = runBlocking { dao.openDraws("MSHWARI_LOAN") }.single()
        // The open draw is for the full 1,075 due, not the 1,000 received.
        assertEquals(107_500L, row.amount); assertEquals(107_500L, row.remaining); assertEquals("M-Shwari loan", row.label)
        // The loan account carries the whole amount due as −107_500.
        assertEquals(-107_500L, bal("loan:MSHWARI_LOAN"))
        // 600 then 500: the second clears the 475 left and its 25 extra is a cost.
        val (r1, r2) = ingest(repay("QLL0000002", "600.00", "10:00 AM", "475.00", "5,400.00"),
            repay("QLL0000003", "500.00", "11:00 AM", "0.00", "4,900.00")).added
        // The 600 repayment is all principal, leaving 475; the 500 repayment puts 475 to
        // principal.
        assertEquals(60_000L, r1.principalPart); assertEquals(47_500L, r2.principalPart)
        assertEquals("POSTED", r2.status)
        assertTrue(runBlocking { dao.openDraws("MSHWARI_LOAN") }.isEmpty())
        assertEquals(0L, bal("loan:MSHWARI_LOAN"))
        // 10_000 in fees is the 75 upfront cost plus the 25 paid beyond the 475 owed.
        assertEquals(10_000L, bal("fee"))
        // More than Senti knew of: asked. "Owed more" books the rest as an opening debt.
        val (x1, x2) = ingest(repay("QLL0000004", "2,000.00", "12:00 PM", "0.00", "2,900.00"),
            repay("QLL0000005", "1,000.00", "1:00 PM", "0.00", "1,900.00")).added
        // With no open draw left, the 2,000 repayment is queried as LOAN_EXCESS.
        assertEquals(listOf("REVIEW", "LOAN_EXCESS"), listOf(x1.status, x1.ask))
        answer(x1.id, Answer(owedMore = true))
        // owedMore books the 2,000 as principal against an opening debt, so the loan account stays
        // at 0.
        txn(x1.id).let { assertEquals("POSTED", it.status); assertEquals(200_000L, it.principalPart) }
        assertEquals(0L, bal("loan:MSHWARI_LOAN"))
        // "Didn't owe more": nothing open, so the whole repayment is cost.
        answer(x2.id, Answer(owedMore = false))
        txn(x2.id).let { assertEquals("POSTED", it.status); assertEquals(0L, it.principalPart) }
        // 110_000 is the earlier 100 plus the whole 1,000 of x2.
        assertEquals(110_000L, bal("fee"))
        // 190_000 is 5,000 + 1,000 − 600 − 500 − 2,000 − 1,000, the last printed 1,900.
        assertEquals(190_000L, bal("src:MPESA"))
    }

    @Test fun aiAnswersAreAppliedSuggestedAskedLinkedAndReadOnlyWhenTheyReconcile() {
        start(aiOn = true)
        // Items with link candidates are answered own_move to the first candidate; items with
        // redacted text get an extract, where 300 with balanceAfter 2,100 fits the ledger and 500
        // with 9,999 does not; sent items are answered by amount at confidence 0.9, 0.6 and 0.3.
        ai = { req ->
            AiResponse(req.items.map { i ->
                when {
                    i.candidates.isNotEmpty() -> AiResult(i.id, "own_move", linkTo = i.candidates[0].id, confidence = 0.9, reason = "Same money")
                    i.redactedText != null -> if ("Ksh300" in i.redactedText!!)
                        AiResult(i.id, "spend", "Other", confidence = 0.9, reason = "Read", extracted = AiExtracted("out", 300.0, balanceAfter = 2_100.0))
                    else AiResult(i.id, "spend", confidence = 0.9, reason = "Read", extracted = AiExtracted("out", 500.0, balanceAfter = 9_999.0))
                    i.amount == 100.0 -> AiResult(i.id, "spend", "Family", confidence = 0.9, reason = "Family")
                    i.amount == 200.0 -> AiResult(i.id, "spend", "Gifts", confidence = 0.6, reason = "Maybe a gift")
                    else -> AiResult(i.id, "spend", confidence = 0.3, reason = "Unsure", askUser = "Who is CAROL?")
                }
            }, quotaLeft = 7)
        }
        // The engine batches these into requests, and the fake answers them with quotaLeft 7.
        val r = ingest(
            sent("QLI0000001", "100.00", "ALICE NJERI", "9:00 AM", "4,900.00"),
            sent("QLI0000002", "200.00", "BOB OTIENO", "10:00 AM", "4,700.00"),
            sent("QLI0000003", "300.00", "CAROL AKINYI", "11:00 AM", "4,400.00"),
            toKcb("QLI0000004", "2,000.00", "1:00 PM", "2,400.00"),
            kcbIn("FT24I00005", "2,000.00", "M-PESA", "2:00 PM", "2,000.00"),
            unread("QLI0000006", "300.00", "3:00 PM", "2,100.00"),
            unread("QLI0000007", "500.00", "4:00 PM", "1,600.00"),
        )
        // Rows are re-read from the database after ingest, in message order; component6 and
        // component7 below make the seven-way destructuring compile.
        val (applied, suggested, askd, out, inn, read, unsure) = r.added.map { txn(it.id) }
        // At confidence 0.9 with a category, the result is applied directly and the row is badged
        // as decided by AI.
        assertEquals(listOf("POSTED", "AI", "Family", "true"), listOf(applied.status, applied.decidedBy, applied.category, "${applied.aiBadge}"))
        // At 0.6 the type and category are only stored as a suggestion, and the row stays in
        // review.
        assertEquals(listOf("REVIEW", "SPEND", "Gifts"), listOf(suggested.status, suggested.aiSuggestType, suggested.aiSuggestCategory))
        // At 0.3 the askUser text becomes the row's question.
        assertEquals(listOf("REVIEW", "Who is CAROL?"), listOf(askd.status, askd.question))
        // The AI link joins the two legs of the move and posts the out leg.
        assertEquals(listOf(out.id, "AI", "POSTED"), listOf(inn.linkId, inn.linkBy, out.status))
        // The 300 unread row becomes an SMS row of 30_000, posted and verified, because its
        // balanceAfter agrees with the ledger.
        assertEquals(listOf("SMS", "POSTED", "30000", "1"), listOf(read.origin, read.status, "${read.amount}", "${read.verified}"))
        assertEquals(listOf("UNREAD", "REVIEW", "SPEND"), listOf(unsure.origin, unsure.status, unsure.aiSuggestType))
        assertEquals(160_000L, bal("src:MPESA"))   // the unreconciled 500 waits in suspense
        // quotaLeft from the response is stored as the ai_quota_left setting.
        assertEquals("7", runBlocking { engine.settings.get("ai_quota_left") })
        // Names go out pseudonymised; unread text goes to the extract task.
        assertEquals(listOf("classify_and_link", "extract"), asked.map { it.task })
        // No outgoing party field contains ALICE, yet reveal maps the pseudonym back to the real
        // name.
        assertTrue(asked[0].items.none { "ALICE" in "${it.to}${it.from}" })
        assertTrue(runBlocking { engine.reveal(asked[0].items[0].to) }!!.startsWith("ALICE"))
        // A user who overrules the AI's type is counted.
        answer(applied.id, Answer(type = TxnType.LENT))
        // Overruling an AI SPEND with LENT increments the undo:spend counter.
        assertEquals(1L, runBlocking { dao.counter("undo:spend") })
    }

    @Test fun cashOutsRepostWhenCashSpendingChanges() {
        start(aiOn = false)
        // A 1,000 agent withdrawal with a 29 cost: 5,000 − 1,029 = 3,971.
        ingest(mpesa("QLW0000001 Confirmed.on 1/12/26 at 4:00 PMWithdraw Ksh1,000.00 from 123456 - JOE AGENT SHOP New M-PESA balance is Ksh3,971.00. Transaction cost, Ksh29.00.", "4:00 PM"))
        assertEquals(100_000L, bal("cat:Cash (not itemised)"))
        // With cash spending off, repostAll reposts only CASH_OUT rows, moving the 1,000 from the
        // cash category to src:CASH.
        runBlocking { engine.settings.setBool("cash_spending", false); engine.repostAll { it.type == "CASH_OUT" } }
        assertEquals(0L, bal("cat:Cash (not itemised)"))
        assertEquals(100_000L, bal("src:CASH"))
        // The M-Pesa balance stays at 3,971 because reposting changes only where the cash goes.
        assertEquals(397_100L, bal("src:MPESA"))
    }

    /**
     * Kotlin's List supplies only component1 to component5, so these two allow the AI test to
     * destructure seven rows.
     */
    private operator fun <T> List<T>.component6() = this[5]
    private operator fun <T> List<T>.component7() = this[6]
}
