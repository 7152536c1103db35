/*
 * Exercises Classifier, Merchants and Decide on hand-built Parsed values, so no message text is
 * parsed here. Each classifier is built from three lambdas: the chosen source roster, a
 * learned-rule lookup and a seen-before flag. The tests vary one of these at a time to show how a
 * verdict's type, confidence and link flags follow from them. The later tests pin the confidence
 * values at which Decide posts, asks the AI or queues for review. They also pin the checks that
 * reject an AI answer naming an id, link, type or confidence it was never offered.
 */
package site.norvalix.senti.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ClassifierTest {

    /**
     * Amount 100_00 is 10,000 minor units; only kind, party, source and account vary between
     * tests.
     */
    private fun parsed(kind: Kind, party: String?, source: String = "MPESA", account: String? = null) =
        Parsed(templateId = "t", source = source, kind = kind, amount = 100_00, party = party, account = account, time = 0)

    /**
     * The lambdas go in constructor order: the sources the user chose, the learned rule for any
     * key, and whether the counterparty was seen before.
     */
    private fun classifier(chosen: List<SourceDef>, rule: LearnedRule? = null, seen: Boolean = true) =
        Classifier({ chosen }, { rule }, { seen })

    @Test
    fun keysDropPhonesAndKeepPaybillAccounts() {
        val c = classifier(Sources.catalog)
        // The trailing phone number is dropped and the name upper-cased before the PERSON prefix
        // is added.
        assertEquals("PERSON:JANE WANJIKU", c.keyFor(parsed(Kind.SENT, "Jane Wanjiku 0723456789")))
        // Paybill keys keep the account, upper-cased, so payments to one paybill under different
        // accounts stay apart.
        assertEquals("PAYBILL:KPLC PREPAID:544A", c.keyFor(parsed(Kind.PAYBILL, "KPLC PREPAID", account = "544a")))
        // No party means no key, so such a message can never match a learned rule.
        assertNull(c.keyFor(parsed(Kind.AIRTIME, null)))
    }

    @Test
    fun learnedRuleWinsAndFirstTimeLowersConfidence() {
        val p = parsed(Kind.SENT, "JANE WANJIKU")
        val rule = LearnedRule("PERSON:JANE WANJIKU", TxnType.OWN_MOVE, null, partnerSource = "KCB")
        val learned = classifier(Sources.catalog, rule, seen = false).classify(p)
        // The rule overrides the rule-based type even for an unseen counterparty, and brings its
        // partner source with it.
        assertEquals(TxnType.OWN_MOVE, learned.type)
        assertEquals(DecidedBy.LEARNED, learned.decidedBy)
        assertEquals(0.95, learned.confidence, 0.0)
        assertEquals("KCB", learned.partnerSource)
        assertTrue(learned.needsLink)
        // firstTime stays false when a learned rule decides, though the seen lambda returned
        // false.
        assertFalse(learned.firstTime)
        assertEquals("PERSON:JANE WANJIKU", learned.counterpartyKey)

        val first = classifier(Sources.catalog, seen = false).classify(p)
        assertTrue(first.firstTime)
        // Without a rule, an unseen counterparty drops confidence from 0.6 to 0.45.
        assertEquals(0.45, first.confidence, 0.0)
        assertEquals(0.6, classifier(Sources.catalog).classify(p).confidence, 0.0)
    }

    @Test
    fun ownAccountsComeFromTheChosenRoster() {
        val toKcb = parsed(Kind.PAYBILL, "KCB Paybill AC")
        // A paybill naming a chosen bank is an own move. The same paybill with that bank off the
        // roster becomes an untracked move needing no link, as there is no second leg to find.
        assertEquals(TxnType.OWN_MOVE, classifier(listOf(Sources.MPESA, Sources.KCB)).classify(toKcb).type)
        // KCB not chosen: a bank Senti doesn't track
        val untracked = classifier(listOf(Sources.MPESA)).classify(toKcb)
        assertEquals(TxnType.OWN_MOVE_UNTRACKED, untracked.type)
        assertFalse(untracked.needsLink)
        val fromBank = classifier(listOf(Sources.MPESA)).classify(parsed(Kind.RECEIVED, "EQUITY BULK ACCOUNT"))
        // Bank-looking names on a received transfer do not make it an own move when that bank is
        // not chosen; it stays income at the plain 0.6.
        assertEquals(TxnType.INCOME, fromBank.type)
        assertEquals(0.6, fromBank.confidence, 0.0)
        val toMobile = parsed(Kind.BANK_TO_MOBILE, null, source = "KCB")
        // A bank-to-mobile transfer with the mobile wallet unchosen is likewise untracked.
        assertEquals(TxnType.OWN_MOVE_UNTRACKED, classifier(listOf(Sources.KCB)).classify(toMobile).type)
    }

    @Test
    fun merchantsAndBankWording() {
        assertEquals("Eating out", Merchants.categoryFor("Java House Junction"))
        assertNull(Merchants.categoryFor("JOHN DOE"))
        assertNull(Merchants.categoryFor("PARENT"))
        val c = classifier(Sources.catalog)
        assertEquals(TxnType.FEE, c.classify(parsed(Kind.BANK_DEBIT, "ATM FEE", "KCB")).type)
        assertEquals(TxnType.LOAN_REPAID, c.classify(parsed(Kind.BANK_DEBIT, "LOAN RECOVERY", "KCB")).type)
        assertEquals("Interest", c.classify(parsed(Kind.BANK_CREDIT, "INTEREST PAID", "KCB")).category)
        // A failed message's confidence is low enough to go to review when the AI is off.
        assertEquals(Decide.Outcome.REVIEW, Decide.afterRules(c.classify(parsed(Kind.FAILED, null)).confidence, false))
    }

    @Test
    fun confidenceGate() {
        // 0.85 posts straight away and 0.84 does not; below that, the AI switch decides between
        // asking it and review.
        assertEquals(Decide.Outcome.POST, Decide.afterRules(0.85, aiOn = false))
        assertEquals(Decide.Outcome.ASK_AI, Decide.afterRules(0.84, aiOn = true))
        assertEquals(Decide.Outcome.REVIEW, Decide.afterRules(0.84, aiOn = false))
        // After the AI answers, 0.8 applies its verdict, 0.5 only suggests it and 0.49 asks the
        // user.
        assertEquals(Decide.AiOutcome.APPLY, Decide.afterAi(0.8))
        assertEquals(Decide.AiOutcome.SUGGEST, Decide.afterAi(0.5))
        assertEquals(Decide.AiOutcome.ASK, Decide.afterAi(0.49))
    }

    @Test
    fun validateThrowsOutInventions() {
        val ok = AiResult("t1", "own_move", linkTo = "c1", confidence = 0.9, reason = "r")
        val asked = setOf("t1")
        val cands = setOf("c1")
        // An answer that passes every check comes back equal to what was given.
        assertEquals(ok, Decide.validate(ok, asked, cands))
        assertEquals(TxnType.OWN_MOVE, TxnType.fromWire("own_move"))
        // A null linkTo also passes, since not every answer links to a candidate.
        assertEquals(ok.copy(linkTo = null), Decide.validate(ok.copy(linkTo = null), asked, cands))
        // Each rejection changes one field: an id not asked about, a link outside the candidates,
        // a type fromWire cannot read, and confidences of 1.5, -0.1 and NaN.
        assertNull(Decide.validate(ok.copy(id = "t9"), asked, cands))
        assertNull(Decide.validate(ok.copy(linkTo = "c9"), asked, cands))
        assertNull(Decide.validate(ok.copy(type = "salary"), asked, cands))
        assertNull(Decide.validate(ok.copy(confidence = 1.5), asked, cands))
        assertNull(Decide.validate(ok.copy(confidence = -0.1), asked, cands))
        assertNull(Decide.validate(ok.copy(confidence = Double.NaN), asked, cands))
    }
}
