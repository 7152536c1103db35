package site.norvalix.senti.core

/**
 * Stable pseudonyms for the people, numbers and accounts referenced *inside*
 * message bodies, so text can be reasoned over without real identities.
 *
 * The token↔value mapping is kept in the [Store]. The same value always maps to
 * the same token.
 */
class Pseudonymiser(private val store: Store) {

    /** Common abbreviations / bank tokens that look like names but
     *  shouldn't be redacted. */
    private val knownWords = listOf(
        "M-PESA", "MPESA", "KCB", "EQUITY", "M-SHWARI", "FULIZA",
        "KCB BANK", "EQUITY BANK", "I&M", "I&M BANK"
    )

    /** Anything that can resolve and persist tokens. */
    interface Store {
        fun realFor(token: String): String?
        fun tokenFor(kind: String, real: String): String?
        fun save(kind: String, real: String, token: String)
        fun count(kind: String): Int
    }

    fun person(name: String): String {
        // Names that normalise alike share one token.
        val canonical = Classifier.normalizeParty(name)
        return token("PERSON", canonical) { i -> "PERSON_${i + 1}" }
    }

    fun number(n: String): String {
        // Only digits and '*' are kept, so "+254712345678" and "0712345678" keep different digit
        // strings and get different tokens.
        val digits = n.filter { it.isDigit() || it == '*' }
        return token("MSISDN", digits) { idx -> "MSISDN_${letters(idx)}" }
    }

    fun account(n: String): String {
        // Case variants of one account share one token.
        val canonical = n.uppercase()
        return token("ACCT", canonical) { idx -> "ACCT_${letters(idx)}" }
    }

    private fun token(kind: String, real: String, make: (Int) -> String): String {
        store.tokenFor(kind, real)?.let { return it }
        // The next index is the stored count for this kind, so the first PERSON becomes PERSON_1
        // and the first MSISDN becomes MSISDN_A.
        val token = make(store.count(kind))
        store.save(kind, real, token)
        return token
    }

    /**
     * Turn tokens back into short names for display.
     * Falls back to "someone" when a token has no stored value.
     */
    fun reveal(text: String): String =
        Regex("\\{?(PERSON_\\d+|MSISDN_[A-Z]+|ACCT_[A-Z]+)\\}?").replace(text) { m ->
            store.realFor(m.groupValues[1])?.let(::shortName) ?: "someone"
        }

    /**
     * Scrub names and numbers in a message body to tokens.
     *
     * Handles:
     * - `Dear NAME,` / `Dear NAME.` → `Dear ${NAME}`
     * - `from NAME` / `to NAME` / `sent to NAME` / `paid to NAME` → person token
     * - `0712345678`, `+254712345678`, `07****1234` → number token
     * - `A/C *3019` / `Account no. 123456` / long digit runs → account token
     * - Bank abbreviations (KCB, EQUITY, etc.) are preserved.
     * - Names that look like businesses (`KPLC`, known merchants, etc.)
     *   are preserved.
     */
    fun redact(body: String): String {
        var out = body

        // 1. "Dear FIRSTNAME LASTNAME," or "Dear NAME." — the name ends at the
        //    first comma or period.
        out = out.replace(Regex("""(?i)\bDear\s+[A-Za-z' ]+?(?=[,.])""")) { "Dear \${NAME}" }

        // 2. "from NAME" / "sent to NAME" / "paid to NAME" — person token
        out = out.replace(Regex("""(?<=\b(?:from|to|sent to|paid to)\s)([A-Z][A-Z'.]+(?:\s[A-Z][A-Z'.]+){0,3})(?=\s(?:on|for|\d)|[.,]|$)""")) { m ->
            val name = m.value
            // Preserve known bank abbreviations.
            if (knownWords.any { it.equals(name, ignoreCase = true) }) name else
                if (!isBusiness(name)) person(name) else name
        }

        // 3. Phone numbers:
        //    - +254712345678  → MSISDN_A
        //    - 0712345678     → MSISDN_A
        //    - 07****1234     → MSISDN_A (masked)
        out = out.replace(Regex("""(?:\+?254|\b0)\d{9}\b""")) { m -> number(m.value) }
        // Masked forms are handled after full numbers, because full numbers are already tokens by
        // this point.
        out = out.replace(Regex("""\b\d{3,4}\*{2,}\d{2,4}\b|\*{2,}\d{2,4}\b""")) { m -> number(m.value) }

        // 4. Account numbers:
        //    - "A/C *3019"          → A/C ACCT_A
        //    - "Account no. 123456" → Account no. ACCT_A
        out = out.replace(Regex("""((?i:A/C|account|acc(?:ount)?\s*no\.?))\s*([A-Z0-9*]{4,})""")) { m ->
            m.groupValues[1] + " " + account(m.groupValues[2])
        }
        // This must run after the phone step, or a bare ten-digit phone number would be tokenised
        // as an account.
        out = out.replace(Regex("""\b\d{6,}\b""")) { m ->
            // Remaining standalone long digit runs are treated as account numbers.
            account(m.value)
        }

        return out
    }

    companion object {
        /** 0 → "A", 25 → "Z", 26 → "AA", … */
        private fun letters(i: Int): String {
            val b = StringBuilder()
            var x = i
            // Bijective base 26, so there is no gap between "Z" and "AA": for 27, 27 % 26 gives
            // 'B', then x becomes 27 / 26 - 1 = 0, which gives 'A', so the result is "AB".
            do { b.insert(0, ('A' + x % 26)); x = x / 26 - 1 } while (x >= 0)
            return b.toString()
        }

        /** Heuristic: does this "name" look like a business rather than a
         *  person? Only businesses recognised as known merchants or by a
         *  business word. Not a general name classifier. */
        fun isBusiness(name: String): Boolean {
            // Known merchants
            if (Merchants.categoryFor(name) != null) return true
            // Obvious business suffixes / tokens
            val businessWords = Regex("""(?i)\b(LTD|LIMITED|SUPERMARKET|SHOP|STORE|ENTERPRISES?|HOTEL|PHARMACY|HOSPITAL|SCHOOL|BANK|SACCO|SERVICES|AGENCY|COMPANY|CO\.?|PLC|KPLC|SAFARICOM|PAYBILL|TILL)\b""")
            // Matches a business word anywhere in the name, not just at the end.
            return businessWords.containsMatchIn(name)
        }

        /** Shorten a name for display: "JOHN DOE" → "JOHN D." */
        fun shortName(name: String): String {
            val parts = name.trim().split(Regex("\\s+"))
            // A one-word name is returned unchanged.
            return if (parts.size >= 2) "${parts[0]} ${parts[1].first()}."
            else parts[0]
        }
    }
}
