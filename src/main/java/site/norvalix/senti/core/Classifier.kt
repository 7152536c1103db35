package site.norvalix.senti.core

/**
 * The rules pass. Deterministic, no model, no network. Anything it can't pin down with real
 * confidence gets a low score for [Decide] to route.
 *
 * [rules] returns a remembered rule for a key, if the user has taught us one.
 * [seenBefore] says whether a key has appeared before.
 */
class Classifier(
    private val chosen: () -> List<SourceDef>,
    private val rules: (String) -> LearnedRule?,
    private val seenBefore: (String) -> Boolean,
) {

    companion object {
        /**
         * Order matters. Uppercasing comes first, or the character class below would blank every
         * lowercase letter. Masked digits must go before that class turns each "*" into a space.
         * Phone numbers and masks are dropped so one party keys the same with or without them.
         */
        fun normalizeParty(s: String): String =
            s.uppercase()
                .replace(Regex("""(?:\+?254|0)\d{9}"""), "")   // bare Kenyan mobile numbers
                .replace(Regex("""\d{3,4}\*+\d+|\*+\d+"""), "") // masked account digits
                .replace(Regex("""[^A-Z0-9& ]"""), " ")
                .replace(Regex("""\s+"""), " ").trim()
    }

    /** Stable identity for a party, so learned rules carry. Null means too anonymous to key. */
    fun keyFor(p: Parsed): String? {
        val party = p.party?.let { normalizeParty(it) }
        return when (p.kind) {
            // The account is part of the key, so one paybill with different account numbers learns
            // separately. A missing account leaves the key ending in a colon.
            Kind.PAYBILL -> party?.let { "PAYBILL:$it:${(p.account ?: "").uppercase()}" }
            Kind.BUY_GOODS -> party?.let { "MERCHANT:$it" }
            Kind.SENT, Kind.RECEIVED -> party?.let { "PERSON:$it" }
            // Money in/out of a bank is keyed by the bank and the party together, so rows
            // from the same pair teach the same answer.
            Kind.BANK_CREDIT, Kind.BANK_DEBIT -> party?.let { "BANKPARTY:${p.source}:$it" }
            // Bank to another phone: keyed by the bank and the number as parsed.
            Kind.BANK_TO_MOBILE -> "TOMOBILE:${p.source}:${p.phone ?: ""}"
            else -> null
        }
    }

    fun classify(p: Parsed): Classification {
        val key = keyFor(p)
        // A learned rule short-circuits everything: seenBefore is not consulted and firstTime
        // keeps its default. Its 0.95 clears Decide.RULES_SURE, so it posts straight away.
        key?.let { rules(it) }?.let { rule ->
            return Classification(
                type = rule.type,
                category = rule.category,
                confidence = 0.95,
                reason = "You told Senti about this before.",
                counterpartyKey = key,
                decidedBy = DecidedBy.LEARNED,
                partnerSource = rule.partnerSource,
                needsLink = rule.type == TxnType.OWN_MOVE && rule.partnerSource != null,
            )
        }
        // A null key never counts as first, so anonymous parties get the higher non-first
        // confidence.
        val first = key != null && !seenBefore(key)
        return byChannel(p, key, first).copy(firstTime = first)
    }

    /**
     * "Is this counterparty one of MY accounts?" Decided by the user's chosen roster: the
     * first chosen source with an alias appearing as a whole word in the name.
     */
    private fun chosenAlias(name: String?): SourceDef? {
        if (name == null) return null
        val up = name.uppercase()
        // The first matching chosen source wins, so roster order settles ties. The match is
        // case-sensitive against the uppercased name, so only uppercase aliases can match.
        return chosen().firstOrNull { src ->
            src.aliases.any { Regex("""\b${Regex.escape(it)}\b""").containsMatchIn(up) }
        }
    }

    /** Whether the name looks like a bank, whether or not the user tracks it. */
    private fun knownBankName(name: String?): Boolean {
        if (name == null) return false
        val up = name.uppercase()
        // Unlike chosenAlias, this is a plain substring test against every catalog bank, tracked
        // or not.
        return Sources.catalog.any { it.kind == SourceKind.BANK && it.aliases.any { a -> up.contains(a) } }
                || Regex("""\bBANK\b""").containsMatchIn(up)
    }

    private fun channel(
        key: String?, type: TxnType, category: String?, conf: Double, reason: String,
        partnerSource: String? = null, lender: String? = null, needsLink: Boolean = false,
    ) = Classification(type, category, conf, reason, key,
        partnerSource = partnerSource, lender = lender, needsLink = needsLink)

    private fun byChannel(p: Parsed, key: String?, first: Boolean): Classification {
        val cat = Merchants.categoryFor(p.party)
        return when (p.kind) {

            // A paybill is a move between your own money only when it is YOURS and not a
            // mobile wallet. Otherwise it is a bill.
            Kind.PAYBILL -> {
                // Match by the chosen sources' paybill numbers first, then by their names.
                val paid = chosen().firstOrNull { src -> src.paybills.any { p.party?.contains(it) == true } }
                    ?: chosenAlias(p.party)
                // A paybill number matching a MOBILE source leaves mine null without trying name
                // aliases, since the elvis fallback runs only when no paybill number matched. Such
                // rows go on to the bank, category or Bills branches.
                val mine = paid?.takeIf { it.kind != SourceKind.MOBILE }
                when {
                    // 0.8 is below Decide.RULES_SURE (0.85), so own moves found by paybill or name
                    // go to the model or to review, never straight to posting.
                    mine != null -> channel(key, TxnType.OWN_MOVE, null, 0.8,
                        "Paybill to ${mine.short}, one of your accounts.",
                        partnerSource = mine.id, needsLink = true)
                    // A bank that isn't in the user's roster: a move to an untracked account.
                    knownBankName(p.party) -> channel(key, TxnType.OWN_MOVE_UNTRACKED, null, 0.55,
                        "Paybill to a bank Senti doesn't track.")
                    // A known merchant category beats the generic Bills.
                    cat != null ->
                        channel(key, TxnType.SPEND, cat, 0.95, "Bill paid to a known paybill.")
                    else ->
                        channel(key, TxnType.SPEND, Categories.BILLS, 0.86, "Paybill payment.")
                }
            }

            // A till is a merchant: always spending. A known category raises confidence.
            Kind.BUY_GOODS ->
                if (cat != null)
                    // 0.97 and 0.88 both clear Decide.RULES_SURE, so every till payment posts
                    // without asking.
                    channel(key, TxnType.SPEND, cat, 0.97, "Paid to a till Senti knows.")
                else
                    channel(key, TxnType.SPEND, Categories.OTHER, 0.88, "Paid to a till: spending.")

            // Sent to a person: spending, but what for is unclear, so confidence stays low,
            // lower still for someone new.
            Kind.SENT ->
                channel(key, TxnType.SPEND, null, if (first) 0.45 else 0.6,
                    if (first) "First time you've sent to this person."
                    else "Sent to a person. What was it for?")

            // Money from one of your chosen accounts is a move; anything else is income.
            Kind.RECEIVED -> {
                val mine = chosenAlias(p.party)
                when {
                    mine != null -> channel(key, TxnType.OWN_MOVE, null, 0.8,
                        "Money from ${mine.short}, one of your accounts.",
                        partnerSource = mine.id, needsLink = true)
                    // A bank the user doesn't track: income, with low confidence.
                    knownBankName(p.party) ->
                        channel(key, TxnType.INCOME, Categories.INCOME, 0.6,
                            "Money from a bank Senti doesn't track.")
                    else ->
                        channel(key, TxnType.INCOME, Categories.INCOME,
                            if (first) 0.55 else 0.7,
                            if (first) "First money from this person." else "Money received from a person.")
                }
            }

            // Money coming INTO a bank.
            Kind.BANK_CREDIT -> {
                // A missing party becomes "", which matches nothing and lands in the generic
                // income branch.
                val who = p.party?.uppercase() ?: ""
                when {
                    // M-Pesa is tested before salary, so a credit naming both reads as a move.
                    who.contains("M-PESA") || who.contains("MPESA") ->
                        channel(key, TxnType.OWN_MOVE, null, 0.8, "From M-Pesa into the bank.",
                            partnerSource = "MPESA", needsLink = true)
                    // "SAL" counts only as a whole word, so longer words starting or ending
                    // with it don't read as salary.
                    who.contains(Regex("SALARY|PAYROLL|\\bSAL\\b")) ->
                        channel(key, TxnType.INCOME, Categories.SALARY, 0.95, "Salary credit.")
                    who.contains(Regex("INTEREST")) ->
                        channel(key, TxnType.INCOME, Categories.INTEREST, 0.9, "Interest earned.")
                    else ->
                        channel(key, TxnType.INCOME, Categories.INCOME,
                            if (first) 0.6 else 0.75, "Money into the bank.")
                }
            }

            // Money leaving a bank. Charges and ATMs are certain.
            Kind.BANK_DEBIT -> {
                val who = p.party?.uppercase() ?: ""
                when {
                    // Only the start of each word is anchored, so "CHARGES" and "FEES" match too.
                    // Fees are tested before ATM and M-Pesa.
                    who.contains(Regex("\\b(CHARGE|FEE|EXCISE|LEDGER|COMMISSION)")) ->
                        channel(key, TxnType.FEE, null, 0.95, "Bank charge.")
                    who.contains(Regex("\\bATM\\b")) ->
                        channel(key, TxnType.CASH_OUT, Categories.CASH, 0.95, "ATM withdrawal.")
                    who.contains("M-PESA") || who.contains("MPESA") ->
                        channel(key, TxnType.OWN_MOVE, null, 0.8, "Bank to M-Pesa.",
                            partnerSource = "MPESA", needsLink = true)
                    // A plain substring test, reached only when no fee, ATM or M-Pesa wording
                    // matched.
                    who.contains("LOAN") ->
                        channel(key, TxnType.LOAN_REPAID, null, 0.6, "Looks like a loan repayment.")
                    cat != null ->
                        channel(key, TxnType.SPEND, cat, 0.95,
                            "Card or bank payment to a known merchant.")
                    else ->
                        channel(key, TxnType.SPEND, Categories.OTHER, 0.7, "Money out of the bank.")
                }
            }

            // Bank to a phone number. It might be your own number.
            Kind.BANK_TO_MOBILE -> {
                // Only M-Pesa counts as the likely own wallet.
                val mine = chosen().firstOrNull { it.id == "MPESA" }
                // Only whether the roster includes M-Pesa is checked. The phone number is never
                // compared with the user's own.
                if (mine != null)
                    channel(key, TxnType.OWN_MOVE, null, 0.8,
                        "Bank to M-Pesa: probably your own number.",
                        partnerSource = "MPESA", needsLink = true)
                else channel(key, TxnType.OWN_MOVE_UNTRACKED, null, 0.6,
                    "Bank to a mobile wallet Senti doesn't track.")
            }

            Kind.AIRTIME ->
                channel(key, TxnType.SPEND, Categories.AIRTIME, 0.98, "Airtime bought.")

            Kind.WITHDRAW ->
                channel(key, TxnType.CASH_OUT, Categories.CASH, 0.97, "Cash withdrawn at an agent.")

            Kind.DEPOSIT ->
                channel(key, TxnType.OWN_MOVE, null, 0.95, "Cash deposited at an agent.", partnerSource = "CASH")

            Kind.FULIZA_DRAW ->
                channel(key, TxnType.LOAN_DRAWN, null, 0.99, "Fuliza covered a shortfall.", lender = "FULIZA")

            Kind.FULIZA_REPAY ->
                channel(key, TxnType.LOAN_REPAID, null, 0.99, "Fuliza repaid automatically.", lender = "FULIZA")

            // Either direction between M-Pesa and a savings pot is a move between your own
            // accounts, with the pot as the source.
            Kind.SAVINGS_IN ->
                channel(key, TxnType.OWN_MOVE, null, 0.99, "Moved between M-Pesa and savings.",
                    partnerSource = p.partner, needsLink = false)

            // Both savings kinds take the pot from p.partner and leave needsLink false,
            // unlike the other own moves.
            Kind.SAVINGS_OUT ->
                channel(key, TxnType.OWN_MOVE, null, 0.99, "Moved between M-Pesa and savings.",
                    partnerSource = p.partner, needsLink = false)

            // Loan proceeds and repayments, with the lender as partner.
            Kind.LOAN_DISBURSED ->
                channel(key, TxnType.LOAN_DRAWN, null, 0.99, "Loan received.", lender = p.partner)

            Kind.LOAN_REPAID ->
                channel(key, TxnType.LOAN_REPAID, null, 0.97, "Loan repayment.", lender = p.partner)

            Kind.REVERSAL ->
                channel(key, TxnType.REVERSAL, null, 0.99, "Transaction reversed.")

            // 0.0 is below every threshold, so a failed row goes to the model or to review.
            Kind.FAILED ->
                channel(key, TxnType.UNKNOWN, null, 0.0, "No effect.")
        }
    }
}
