/*
 * Checks Ledger's double-entry lines: for every transaction type and direction, the lines of one
 * Posting sum to zero. As Maths.balances totals them, they land on source, category, fee, loan,
 * transit and receivable accounts. Opening balances, drift and report totals are checked on small
 * fixed amounts.
 */
package site.norvalix.senti.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LedgerTest {

    /**
     * Defaults to an MPESA posting of 10,000 with no fee or category.
     */
    private fun post(type: TxnType, dir: Direction, amount: Long = 10_000, fee: Long = 0, category: String? = null) =
        Posting("MPESA", dir, amount, fee, type, category)

    @Test
    fun everyTypeBalancesBothWays() {
        for (t in TxnType.entries) for (d in listOf(Direction.IN, Direction.OUT)) {
            // Principal part and upfront cost are set on every type, so a type that mis-booked
            // them would show as a non-zero sum.
            val lines = Ledger.lines(post(t, d, fee = 30).copy(principalPart = 4_000, upfrontCost = 300))
            assertEquals("$t $d", 0L, lines.sumOf { it.amount })
            // Only a reversal yields no lines; every other type posts something in both
            // directions.
            assertEquals("$t $d", t == TxnType.REVERSAL, lines.isEmpty())
        }
        // A posting with no direction writes nothing.
        assertTrue(Ledger.lines(post(TxnType.SPEND, Direction.NONE)).isEmpty())
    }

    @Test
    fun linesLandOnTheRightAccounts() {
        fun bal(p: Posting) = Maths.balances(Ledger.lines(p))
        val spend = bal(post(TxnType.SPEND, Direction.OUT, 2_500, fee = 13, category = "Groceries"))
        // The fee leaves the source on top of the amount: 2,500 + 13 = 2,513 out of the wallet.
        assertEquals(mapOf("src:MPESA" to -2_513L, "fee" to 13L, "cat:Groceries" to 2_500L), spend)
        // loan draw: the cost is owed on top and booked on fee
        val draw = bal(post(TxnType.LOAN_DRAWN, Direction.IN).copy(lender = "MSHWARI_LOAN", upfrontCost = 300))
        assertEquals(mapOf("src:MPESA" to 10_000L, "loan:MSHWARI_LOAN" to -10_300L, "fee" to 300L), draw)
        // loan repay: principal to the loan, the rest is cost
        val repay = bal(post(TxnType.LOAN_REPAID, Direction.OUT, 5_000).copy(lender = "FULIZA", principalPart = 4_200))
        // 5,000 paid with 4,200 principal, so the other 800 is cost booked on fee.
        assertEquals(mapOf("src:MPESA" to -5_000L, "loan:FULIZA" to 4_200L, "fee" to 800L), repay)
        assertEquals(10_000L, bal(post(TxnType.CASH_OUT, Direction.OUT).copy(cashOutIsSpending = false))["src:CASH"])
        // With inlinePartner the partner source is booked directly; without it the other side
        // waits on transit.
        assertEquals(-10_000L, bal(post(TxnType.OWN_MOVE, Direction.IN).copy(partnerSource = "MSHWARI", inlinePartner = true))["src:MSHWARI"])
        assertEquals(-10_000L, bal(post(TxnType.OWN_MOVE, Direction.IN).copy(partnerSource = "MSHWARI"))["transit"])
        assertEquals(10_000L, bal(post(TxnType.LENT, Direction.OUT).copy(partyKey = "PERSON:JANE"))["recv:PERSON:JANE"])
    }

    @Test
    fun openingTotalsAndDrift() {
        // A loan opening is a liability, so its signs are the reverse of a source opening of the
        // same 500.
        assertEquals(listOf(Line("loan:FULIZA", -500), Line("opening", 500)), Ledger.opening("loan:FULIZA", 500))
        assertEquals(listOf(Line("src:KCB", 500), Line("opening", -500)), Ledger.opening("src:KCB", 500))
        // Drift is printed minus computed: 1,200 - 1,000 = 200.
        assertEquals(200L, Ledger.drift(computed = 1_000, printed = 1_200))
        val lines = Ledger.lines(post(TxnType.SPEND, Direction.OUT, 2_500, fee = 13, category = "Rent")) +
            Ledger.lines(post(TxnType.INCOME, Direction.IN, 9_000, category = "Salary"))
        assertEquals(Totals(2_513, 9_000, 13), Maths.totals(lines))
        // Net position is 9,000 in less 2,513 out, giving 6,487.
        assertEquals(6_487L, Maths.netPosition(lines))
        assertFalse(Accounts.isPosition("fee"))
    }
}
