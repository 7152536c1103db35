/*
 * Tests Pseudonymiser, which swaps names, phone numbers and account numbers in message text for
 * tokens kept in a Store and maps tokens back for display. It also tests PasteSplitter, which cuts
 * pasted text into separate messages and guesses each one's source from the chosen roster.
 */
package site.norvalix.senti.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TextTest {

    /**
     * An in-memory Store: each row holds kind, real value and token, and every lookup returns the
     * first matching row.
     */
    private class MemStore : Pseudonymiser.Store {
        val rows = mutableListOf<Triple<String, String, String>>()
        override fun realFor(token: String) = rows.firstOrNull { it.third == token }?.second
        override fun tokenFor(kind: String, real: String) = rows.firstOrNull { it.first == kind && it.second == real }?.third
        override fun save(kind: String, real: String, token: String) { rows += Triple(kind, real, token) }
        override fun count(kind: String) = rows.count { it.first == kind }
    }

    @Test
    fun redactAndReveal() {
        val p = Pseudonymiser(MemStore())
        val out = p.redact("Dear JOHN, QK22BCD4EF Confirmed. Ksh1,250.00 sent to JANE WANJIKU 0723456789 on 5/6/24. " +
            "Ksh350.00 paid to NAIVAS SUPERMARKET. Ksh20.00 sent to Jane Wanjiku 0723456789 on 6/6/24 " +
            "for account 54401234567 from 0712***678 A/C *3019")
        // The greeting name becomes ${NAME}, codes and the merchant after "paid to" stay, and only
        // the upper-case name after "sent to" becomes PERSON_1. The later mixed-case spelling
        // stays, though its phone reuses MSISDN_A. The masked number gets a new phone token, and
        // both account forms get ACCT tokens.
        assertEquals("Dear \${NAME}, QK22BCD4EF Confirmed. Ksh1,250.00 sent to PERSON_1 MSISDN_A on 5/6/24. " +
            "Ksh350.00 paid to NAIVAS SUPERMARKET. Ksh20.00 sent to Jane Wanjiku MSISDN_A on 6/6/24 " +
            "for account ACCT_A from MSISDN_B A/C ACCT_B", out)
        assertFalse(out.contains("0723456789"))
        // A known token in braces shows as first name and initial; an unknown one becomes
        // "someone".
        assertEquals("Paid JANE W. and someone", p.reveal("Paid {PERSON_1} and PERSON_9"))
        // person matches regardless of case, doubled spaces and a trailing phone.
        assertEquals("PERSON_1", p.person("Jane  wanjiku 0723456789"))
        // The +254 form is not matched to the saved 07 form and gets a fresh token.
        assertEquals("MSISDN_C", p.number("+254723456789"))
        // A name that merely starts like a merchant is still a person; words after "account" stay words.
        assertEquals("Ksh100.00 sent to PERSON_2 on 5/6/24. Your account balance is Ksh50.00",
            p.redact("Ksh100.00 sent to AARON OTIENO on 5/6/24. Your account balance is Ksh50.00"))
    }

    @Test
    fun pasteSplitsMessages() {
        val a = "QK12ABC3DE Confirmed.You have received Ksh1,500.00 from JOHN DOE on 5/6/24"
        val b = "QK22BCD4EF Confirmed. Ksh1,250.00 sent to JANE WANJIKU on 5/6/24"
        val c = "Dear JOHN, KES 3,000.00 has been deposited to your account"
        // Messages are cut where a new one starts, even mid-line, and at blank lines; the short
        // chat line at the end is dropped.
        assertEquals(listOf(a, b, c), PasteSplitter.split("$a $b\n \n$c\n\nok thanks"))

        val chosen = listOf(Sources.MPESA, Sources.EQUITY, Sources.KCB)
        assertEquals("MPESA", PasteSplitter.guessSource(b, chosen)?.id)
        assertEquals("EQUITY", PasteSplitter.guessSource("Equity: KES 500 debited", chosen)?.id)
        // Plain bank wording with two banks chosen is ambiguous and gives null; with one bank
        // chosen, that bank is picked.
        assertNull(PasteSplitter.guessSource("KES 500 debited", chosen))
        assertEquals("KCB", PasteSplitter.guessSource("KES 500 debited", listOf(Sources.MPESA, Sources.KCB))?.id)
        // Fragments too short to be messages yield nothing.
        assertTrue(PasteSplitter.split("short\n\nbits").isEmpty())
    }
}
