/*
 * Runs realistic messages end to end. The built-in template pack parses each sender and body, and
 * the classifier judges the result with every catalog source chosen, no learned rules and every
 * counterparty seen. Ledger then posts the verdict. Each Case lists the fields expected at each
 * stage, so one table checks parsing, classification and balanced posting for every kind. Further
 * tests read loan, reversal and account fields, check the messages that must not post, and check
 * Money's parse and format.
 */
package site.norvalix.senti.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Real-format messages: parse with the built-in pack, classify, and post balanced lines. */
class RealMessagesTest {

    /**
     * The roster lambda returns the whole catalog, so every bank in these messages counts as a
     * chosen source.
     */
    private val parser = Parser(TemplateLibrary.builtIn()) { Sources.catalog }
    /**
     * No learned rule and seen always true, so each type here comes from the built-in rules alone.
     */
    private val classifier = Classifier({ Sources.catalog }, { null }, { true })

    /**
     * Fields left at their defaults are expected to be null or false; amount, fee and balances are
     * in minor units.
     */
    private class Case(
        val sender: String, val body: String, val kind: Kind, val amount: Long, val fee: Long,
        val code: String?, val party: String?, val bal: Long?, val partner: String? = null,
        val bal2: Long? = null, val type: TxnType, val category: String? = null,
        val partnerSource: String? = null, val lender: String? = null, val needsLink: Boolean = false,
    )

    /**
     * Ksh1,500.00 is written 150000. A send with no learned rule is plain spending with no
     * category. A paybill to a chosen bank is an own move needing a link, while a cash deposit
     * moves to CASH without one. The Fuliza draw keeps fee 0 although its text names an access
     * fee, and it has no balance. Both spellings of one bank's sender name parse. The reversal is
     * the only case expected to post nothing.
     */
    private val cases = listOf(
        Case("MPESA", "QK12ABC3DE Confirmed.You have received Ksh1,500.00 from JOHN DOE 0712345678 on 5/6/24 at 2:15 PM New M-PESA balance is Ksh4,900.00. Safaricom only calls you from 0722000000. To reverse, forward this message to 456.",
            Kind.RECEIVED, 150000, 0, "QK12ABC3DE", "JOHN DOE", 490000, type = TxnType.INCOME, category = "Income"),
        Case("MPESA", "QK22BCD4EF Confirmed. Ksh1,250.00 sent to JANE WANJIKU 0723456789 on 5/6/24 at 3:40 PM. New M-PESA balance is Ksh3,650.00. Transaction cost, Ksh13.00. Amount you can transact within the day is 498,750.00.",
            Kind.SENT, 125000, 1300, "QK22BCD4EF", "JANE WANJIKU", 365000, type = TxnType.SPEND),
        Case("MPESA", "QK32CDE5FG Confirmed. Ksh350.00 paid to NAIVAS SUPERMARKET WESTLANDS. on 6/6/24 at 6:40 PM.New M-PESA balance is Ksh3,300.00. Transaction cost, Ksh0.00. Amount you can transact within the day is 498,400.00.",
            Kind.BUY_GOODS, 35000, 0, "QK32CDE5FG", "NAIVAS SUPERMARKET WESTLANDS", 330000, type = TxnType.SPEND, category = "Groceries"),
        Case("MPESA", "QK42DEF6GH Confirmed. Ksh2,000.00 sent to KPLC PREPAID for account 54401234567 on 7/6/24 at 8:01 AM New M-PESA balance is Ksh1,300.00. Transaction cost, Ksh0.00.Amount you can transact within the day is 498,000.00.",
            Kind.PAYBILL, 200000, 0, "QK42DEF6GH", "KPLC PREPAID", 130000, type = TxnType.SPEND, category = "Electricity"),
        Case("MPESA", "QK43DEF6GX Confirmed. Ksh5,000.00 sent to KCB Paybill AC for account 1234567890 on 7/6/24 at 9:01 AM New M-PESA balance is Ksh800.00. Transaction cost, Ksh0.00.",
            Kind.PAYBILL, 500000, 0, "QK43DEF6GX", "KCB Paybill AC", 80000, type = TxnType.OWN_MOVE, partnerSource = "KCB", needsLink = true),
        Case("MPESA", "QK52EFG7HI Confirmed.on 8/6/24 at 11:20 AMWithdraw Ksh2,000.00 from 123456 - JANE AGENCIES KASARANI New M-PESA balance is Ksh1,700.00. Transaction cost, Ksh29.00. Amount you can transact within the day is 498,000.00.",
            Kind.WITHDRAW, 200000, 2900, "QK52EFG7HI", "123456 - JANE AGENCIES KASARANI", 170000, type = TxnType.CASH_OUT, category = "Cash (not itemised)"),
        Case("MPESA", "QK62FGH8IJ Confirmed. On 9/6/24 at 10:05 AM Give Ksh3,000.00 cash to JANE AGENCIES KASARANI New M-PESA balance is Ksh4,700.00. You can now access M-PESA via *334#",
            Kind.DEPOSIT, 300000, 0, "QK62FGH8IJ", "JANE AGENCIES KASARANI", 470000, type = TxnType.OWN_MOVE, partnerSource = "CASH"),
        Case("MPESA", "QK72GHI9JK confirmed.You bought Ksh100.00 of airtime on 9/6/24 at 12:30 PM.New M-PESA balance is Ksh4,600.00. Transaction cost, Ksh0.00. Amount you can transact within the day is 499,900.00.",
            Kind.AIRTIME, 10000, 0, "QK72GHI9JK", null, 460000, type = TxnType.SPEND, category = "Airtime & data"),
        Case("MPESA", "QK82HIJ0KL Confirmed. Fuliza M-PESA amount is Ksh 513.00. Access Fee charged Ksh 5.13. Total Fuliza M-PESA outstanding amount is Ksh 518.13 due on 10/07/24. To check daily charges, Dial *334#OK Select Fuliza M-PESA to Query Charges.",
            Kind.FULIZA_DRAW, 51300, 0, "QK82HIJ0KL", null, null, partner = "FULIZA", type = TxnType.LOAN_DRAWN, lender = "FULIZA"),
        Case("MPESA", "QK92IJK1LM Confirmed. Ksh 518.13 from your M-PESA has been used to fully pay your outstanding Fuliza M-PESA. Available Fuliza M-PESA limit is Ksh 2,000.00. M-PESA balance is Ksh1,481.87.",
            Kind.FULIZA_REPAY, 51813, 0, "QK92IJK1LM", null, 148187, partner = "FULIZA", type = TxnType.LOAN_REPAID, lender = "FULIZA"),
        Case("MPESA", "QL12JKL2MN Confirmed. Ksh1,000.00 transferred to M-Shwari account on 11/6/24 at 3:30 PM. M-PESA balance is Ksh2,400.00 .New M-Shwari saving account balance is Ksh11,000.00. Transaction cost Ksh.0.00",
            Kind.SAVINGS_IN, 100000, 0, "QL12JKL2MN", null, 240000, partner = "MSHWARI", bal2 = 1100000, type = TxnType.OWN_MOVE, partnerSource = "MSHWARI"),
        Case("MPESA", "QL22KLM3NO Confirmed. Ksh500.00 transferred from M-Shwari account on 12/6/24 at 4:00 PM. M-Shwari balance is Ksh10,500.00 .M-PESA balance is Ksh2,900.00 .Transaction cost Ksh.0.00",
            Kind.SAVINGS_OUT, 50000, 0, "QL22KLM3NO", null, 290000, partner = "MSHWARI", bal2 = 1050000, type = TxnType.OWN_MOVE, partnerSource = "MSHWARI"),
        Case("MPESA", "QL32LMN4OP Confirmed. Your M-Shwari loan of Ksh2,000.00 has been approved and credited to your M-PESA account on 13/6/24 at 9:00 AM. Loan amount due is Ksh2,150.00 payable by 13/7/24. New M-PESA balance is Ksh4,900.00.",
            Kind.LOAN_DISBURSED, 200000, 0, "QL32LMN4OP", null, 490000, partner = "MSHWARI_LOAN", type = TxnType.LOAN_DRAWN, lender = "MSHWARI_LOAN"),
        Case("MPESA", "QL42MNO5PQ Confirmed. Ksh1,000.00 transferred from M-PESA account to M-Shwari loan account on 20/6/24 at 10:00 AM. Your outstanding M-Shwari loan balance is Ksh1,150.00. M-PESA balance is Ksh3,900.00.",
            Kind.LOAN_REPAID, 100000, 0, "QL42MNO5PQ", null, 390000, partner = "MSHWARI_LOAN", type = TxnType.LOAN_REPAID, lender = "MSHWARI_LOAN"),
        Case("MPESA", "QL52NOP6QR Confirmed. Your KCB M-PESA loan of Ksh5,000.00 has been disbursed to your M-PESA account on 14/6/24 at 11:00 AM. Total amount due is Ksh5,431.00 by 14/7/24. New M-PESA balance is Ksh8,900.00.",
            Kind.LOAN_DISBURSED, 500000, 0, "QL52NOP6QR", null, 890000, partner = "KCB_MPESA_LOAN", type = TxnType.LOAN_DRAWN, lender = "KCB_MPESA_LOAN"),
        Case("MPESA", "QL62OPQ7RS Confirmed. Ksh5,431.00 transferred from M-PESA to KCB M-PESA account on 10/7/24 at 10:00 AM. Your KCB M-PESA loan has been fully repaid. Outstanding loan balance is Ksh0.00. New M-PESA balance is Ksh769.00.",
            Kind.LOAN_REPAID, 543100, 0, "QL62OPQ7RS", null, 76900, partner = "KCB_MPESA_LOAN", type = TxnType.LOAN_REPAID, lender = "KCB_MPESA_LOAN"),
        Case("MPESA", "QL72PQR8ST Confirmed. Reversal of transaction QK22BCD4EF has been successfully reversed on 15/6/24 at 1:00 PM and Ksh1,250.00 is credited to your M-PESA account. New M-PESA account balance is Ksh5,030.00.",
            Kind.REVERSAL, 125000, 0, "QL72PQR8ST", null, 503000, type = TxnType.REVERSAL),
        Case("KCB", "Dear JOHN, your KCB account 1234****890 has been credited with KES 25,000.00 on 25/06/2024 at 09:15 from ACME LTD SALARY. Ref: FT24177ABC12. Avail. bal KES 30,450.00.",
            Kind.BANK_CREDIT, 2500000, 0, "FT24177ABC12", "ACME LTD SALARY", 3045000, type = TxnType.INCOME, category = "Salary"),
        Case("KCB", "Dear JOHN, KES 1,500.00 has been debited from your KCB account 1234****890 on 25/06/2024 at 14:20 to NAIVAS WESTLANDS. Ref: FT24177XYZ34. Avail. bal KES 28,950.00.",
            Kind.BANK_DEBIT, 150000, 0, "FT24177XYZ34", "NAIVAS WESTLANDS", 2895000, type = TxnType.SPEND, category = "Groceries"),
        Case("KCB", "Dear JOHN, you have sent KES 2,000.00 from your KCB account 1234****890 to M-PESA 254712345678 JOHN DOE on 26/06/2024 at 15:30. Ref: FT24178MNO56. Transaction cost KES 33.00. Avail. bal KES 26,917.00.",
            Kind.BANK_TO_MOBILE, 200000, 3300, "FT24178MNO56", "JOHN DOE", 2691700, type = TxnType.OWN_MOVE, partnerSource = "MPESA", needsLink = true),
        Case("Equity Bank", "Dear JOHN, KES 3,000.00 has been deposited to your account 0123****4567 on 27-06-2024 at 10:20 by MPESA C2B 0712345678 JOHN DOE. Ref 24179ABC. Available balance KES 12,300.00.",
            Kind.BANK_CREDIT, 300000, 0, "24179ABC", "MPESA C2B 0712345678 JOHN DOE", 1230000, type = TxnType.OWN_MOVE, partnerSource = "MPESA", needsLink = true),
        Case("EQUITYBANK", "Dear JOHN, KES 1,200.00 has been debited from your account 0123****4567 on 27-06-2024 at 13:05 to ATM WESTLANDS. Ref 24179DEF. Charges KES 33.00. Available balance KES 11,067.00.",
            Kind.BANK_DEBIT, 120000, 3300, "24179DEF", "ATM WESTLANDS", 1106700, type = TxnType.CASH_OUT, category = "Cash (not itemised)"),
        Case("Equity Bank", "Dear JOHN, KES 2,000.00 sent from your account 0123****4567 to M-PESA 0712345678 JOHN DOE on 28-06-2024 at 15:30. Ref 24180GHI. Charges KES 30.00. Available balance KES 9,037.00.",
            Kind.BANK_TO_MOBILE, 200000, 3000, "24180GHI", "JOHN DOE", 903700, type = TxnType.OWN_MOVE, partnerSource = "MPESA", needsLink = true),
        Case("I&M BANK", "Dear Customer, KES 55.00 has been debited from your I&M account ****1234 on 30/06/2024 at 23:59 for LEDGER FEE. Ref IM24182LF. Available balance KES 8,945.00.",
            Kind.BANK_DEBIT, 5500, 0, "IM24182LF", "LEDGER FEE", 894500, type = TxnType.FEE),
    )

    @Test
    fun eachKindParsesClassifiesAndPostsBalancedLines() {
        // Every case must parse; the failure message names the body and the result.
        for (c in cases) {
            val r = parser.parse(Sms(c.sender, c.body, 0L))
            assertTrue("${c.body}: $r", r is ParseResult.Ok)
            val p = (r as ParseResult.Ok).parsed
            // Kind and template id label each assertion, so a failure shows which template
            // matched.
            val what = "${c.kind} ${p.templateId}"
            assertEquals(what, c.kind, p.kind)
            assertEquals(what, c.amount, p.amount)
            assertEquals(what, c.fee, p.fee)
            assertEquals(what, c.code, p.code)
            assertEquals(what, c.party, p.party)
            assertEquals(what, c.bal, p.balanceAfter)
            assertEquals(what, c.partner, p.partner)
            // bal2 is the partner account's balance after, which only the savings messages carry.
            assertEquals(what, c.bal2, p.partnerBalanceAfter)

            val v = classifier.classify(p)
            assertEquals(what, c.type, v.type)
            assertEquals(what, c.category, v.category)
            assertEquals(what, c.partnerSource, v.partnerSource)
            assertEquals(what, c.lender, v.lender)
            assertEquals(what, c.needsLink, v.needsLink)

            // The Posting takes source, direction, amount and fee from the parse and the rest from
            // the verdict; principal part and upfront cost are not passed.
            val lines = Ledger.lines(Posting(p.source, p.direction, p.amount, p.fee, v.type, v.category,
                partnerSource = v.partnerSource, lender = v.lender))
            // Whatever the kind, the lines must sum to zero.
            assertEquals(what, 0L, lines.sumOf { it.amount })
            assertEquals(what, c.kind == Kind.REVERSAL, lines.isEmpty())
        }
    }

    @Test
    fun loanFieldsReadDueTotalsAndFullPayment() {
        // Casts straight to Ok, as these bodies already passed the table test.
        fun ok(s: String, body: String) = (parser.parse(Sms(s, body, 0L)) as ParseResult.Ok).parsed
        val draw = ok("MPESA", cases.first { it.kind == Kind.FULIZA_DRAW }.body)
        // The total owed, 518.13, comes from the outstanding amount rather than the 513 drawn.
        assertEquals(51813L, draw.loanTotal)
        // The due date is written 10/07/24 in the text and must equal 10/7/2024 parsed with no
        // time.
        assertEquals(Parser.parseTime("10/7/2024", null), draw.due)
        assertEquals(true, ok("MPESA", cases.first { it.kind == Kind.FULIZA_REPAY }.body).fullyPaid)
        // For the M-Shwari repayment, the loan total is the outstanding balance left, 1,150.00.
        assertEquals(115000L, ok("MPESA", cases.first { it.code == "QL42MNO5PQ" }.body).loanTotal)
        val rev = ok("MPESA", cases.first { it.kind == Kind.REVERSAL }.body)
        assertEquals("QK22BCD4EF", rev.reversedCode)
        val toMobile = ok("KCB", cases.first { it.code == "FT24178MNO56" }.body)
        // The phone keeps its country-code form, and the masked account is kept as printed.
        assertEquals("254712345678", toMobile.phone)
        assertEquals("1234****890", toMobile.account)
        // The bank's 24-hour 15:30 must give the same time as 3:30 PM.
        assertEquals(Parser.parseTime("26/6/24", "3:30 PM"), toMobile.time)
    }

    @Test
    fun failedOtpAndUnknownMessages() {
        val failed = "Failed. You do not have enough money in your M-PESA account to send Ksh5,000.00. " +
            "You must be able to pay the transaction fees as well. Your M-PESA balance is Ksh1,200.00."
        // A failed send matches a template but moves no money, so it yields NoEffect with that
        // template's id.
        assertEquals(ParseResult.NoEffect("mpesa-failed"), parser.parse(Sms("MPESA", failed, 0L)))
        assertEquals(ParseResult.NotFinancial,
            parser.parse(Sms("MPESA", "Your one-time PIN is 4821. Do not share it with anyone.", 0L)))
        assertEquals(ParseResult.NoMatch("MPESA"),
            parser.parse(Sms("MPESA", "Hakuna Matata offer: get Ksh 50 bonus on your next top up.", 0L)))
        // A sender outside the catalog is not financial even when the body reads like a send.
        assertEquals(ParseResult.NotFinancial, parser.parse(Sms("JUMIA", "Ksh1,000.00 sent", 0L)))
    }

    @Test
    fun moneyParsesAndFormatsCents() {
        // Money.parse returns minor units: commas are ignored and a single decimal digit counts as
        // tens, so 1250.5 gives 125050.
        assertEquals(125050L, Money.parse("1,250.50"))
        assertEquals(125000L, Money.parse("1,250"))
        assertEquals(125050L, Money.parse("1250.5"))
        // Non-numeric text gives null rather than zero.
        assertEquals(null, Money.parse("abc"))
        // format drops a .00 ending unless decimals is set, but keeps real cents.
        assertEquals("1,250", Money.format(125000))
        assertEquals("1,250.50", Money.format(125050))
        assertEquals("1,250.00", Money.format(125000, decimals = true))
    }
}
