/*
 * Covers LoanBook's split of a repayment over open draws and Reconciler's scoring of two legs as
 * one transfer between sources. Repayments fill draws oldest first, with any excess booked as
 * cost. Legs are scored on amount, time gap, name cues and how often the route was seen, and
 * candidates are ranked by that score.
 */
package site.norvalix.senti.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoansAndMatchingTest {

    @Test
    fun repaymentsGoOldestFirstAndFlagLargeExcess() {
        val draws = listOf(Draw(2, "FULIZA", 1_500, time = 200), Draw(1, "FULIZA", 500, time = 100), Draw(3, "FULIZA", 0, time = 50))
        // Draws are listed out of time order. The one at time 50 has nothing left and gets no
        // share; then 500 clears the time-100 draw and the other 500 goes to the time-200 one.
        val part = LoanBook.repay(1_000, draws)
        assertEquals(listOf(1L to 500L, 2L to 500L), part.allocations)
        assertEquals(1_000L, part.principal)
        assertEquals(0L, part.cost)
        assertFalse(part.exceedsKnown)
        // 2000 posted with 800 left: 8000 > 7000
        val over = LoanBook.repay(2_800, draws)
        assertEquals(2_000L, over.principal)
        assertEquals(800L, over.cost)
        assertTrue(over.exceedsKnown)
        // An excess of 100 over the 2,000 known is not flagged, while 800 is.
        assertFalse(LoanBook.repay(2_100, draws).exceedsKnown)
        // With no known draws, any positive repayment exceeds what is known and zero does not.
        assertTrue(LoanBook.repay(100, emptyList()).exceedsKnown)
        assertFalse(LoanBook.repay(0, emptyList()).exceedsKnown)
    }

    /**
     * One hour in milliseconds.
     */
    private val hour = 60 * 60_000L
    private fun leg(id: Long, src: String, dir: Direction, amount: Long = 5_000, fee: Long = 0, time: Long = 0, names: String? = null) =
        Leg(id, src, dir, amount, fee, time, names)

    @Test
    fun partScores() {
        val out = leg(1, "MPESA", Direction.OUT, 5_033, fee = 33)
        // The out leg less its 33 fee equals the 5,000 in leg, scoring 0.9; a 5,100 in leg scores
        // nothing.
        assertEquals(0.9, Reconciler.amountScore(out, leg(2, "KCB", Direction.IN)), 0.0)
        assertEquals(0.0, Reconciler.amountScore(out, leg(2, "KCB", Direction.IN, 5_100)), 0.0)
        val a = leg(1, "MPESA", Direction.OUT)
        assertEquals(1.0, Reconciler.timeScore(a, leg(2, "KCB", Direction.IN, time = 5 * 60_000)), 0.0)
        assertEquals(0.7, Reconciler.timeScore(a, leg(2, "KCB", Direction.IN, time = 2 * hour)), 0.0)
        assertEquals(0.3, Reconciler.timeScore(a, leg(2, "KCB", Direction.IN, time = 72 * hour)), 0.0)
        // Past 72 hours the time score falls to zero, the same span as ORPHAN_AFTER_MS.
        assertEquals(0.0, Reconciler.timeScore(a, leg(2, "KCB", Direction.IN, time = 72 * hour + 1)), 0.0)
        assertEquals(1.0, Reconciler.historyScore(7), 0.0)
        assertEquals(Reconciler.ORPHAN_AFTER_MS, 72 * hour)
    }

    @Test
    fun scoresRejectAndRank() {
        val out = leg(1, "MPESA", Direction.OUT, names = "KCB")
        // equal amounts, 1 h gap, one-way cue, 2 sightings
        val s = Reconciler.score(out, leg(2, "KCB", Direction.IN, time = hour), 2)!!
        assertEquals(0.73, s.score, 0.0)
        assertTrue(s.score >= Reconciler.ASK && s.score < Reconciler.AUTO_LINK)
        val both = Reconciler.score(out, leg(3, "KCB", Direction.IN, names = "MPESA"), 7)!!
        assertEquals(1.0, both.score, 0.0)
        assertTrue(both.score >= Reconciler.AUTO_LINK)
        // score returns null, not a low score, for a same-source leg, a same or missing direction,
        // unequal amounts and a four-day gap.
        assertNull(Reconciler.score(out, leg(4, "MPESA", Direction.IN), 0))
        assertNull(Reconciler.score(out, leg(5, "KCB", Direction.OUT), 0))
        assertNull(Reconciler.score(out, leg(6, "KCB", Direction.NONE), 0))
        assertNull(Reconciler.score(out, leg(7, "KCB", Direction.IN, 4_000), 0))
        assertNull(Reconciler.score(out, leg(8, "KCB", Direction.IN, time = 4 * 24 * hour), 0))

        val inn = leg(9, "KCB", Direction.IN, time = hour)
        val routes = mutableListOf<String>()
        // The lambda gets each candidate's route key in input order and returns its sighting
        // count. It is zero here, so the ranking comes from the other parts.
        val ranked = Reconciler.candidates(inn, listOf(leg(10, "EQUITY", Direction.OUT), out)) { routes += it; 0 }
        // The MPESA leg, whose names cue KCB, outranks the EQUITY leg although it is listed after
        // it.
        assertEquals(listOf(1L, 10L), ranked.map { it.other.id })
        assertEquals(listOf("ROUTE:EQUITY->KCB", "ROUTE:MPESA->KCB"), routes)
    }
}
