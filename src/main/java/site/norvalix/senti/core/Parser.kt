/*
 * Parser turns an SMS into a ParseResult. parse resolves the source from the sender, then
 * parseBody does the work: it normalises whitespace, rejects OTP messages, asks the library for
 * the first matching template among the source's families, and builds a Parsed record from the
 * named groups. The sources lambda is read on every lookup, and library is a var that can be
 * replaced between calls. Companion helpers hold the OTP and money checks and the date and time
 * parsing.
 */
package site.norvalix.senti.core

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The parsing engine: message → [ParseResult], using a [TemplateLibrary].
 */
class Parser(
    var library: TemplateLibrary,
    /** Source catalogue, read on each lookup. */
    private val sources: () -> List<SourceDef>,
) {
    /** Which source (if any) this SMS belongs to, by sender. */
    fun sourceFor(sender: String): SourceDef? {
        // Both the incoming sender and every listed sender are normalised before comparison, and
        // the first source in catalogue order with any match wins.
        val key = Sources.normalizeSender(sender)
        return sources().firstOrNull { def -> def.senders.any { Sources.normalizeSender(it) == key } }
    }

    fun parse(sms: Sms): ParseResult {
        // A message from an unknown sender is never parsed, whatever its body says.
        val def = sourceFor(sms.sender) ?: return ParseResult.NotFinancial
        return parseBody(sms.body, def, sms.receivedAt)
    }

    /** Parse a message body against a chosen source. */
    fun parseBody(rawBody: String, src: SourceDef, receivedAt: Long): ParseResult {
        // Collapsing runs of spaces and newlines to one space lets templates assume single spaces
        // between words.
        val body = rawBody.replace(Regex("\\s+"), " ").trim()

        // The OTP check runs before template matching, so a message with OTP wording is dropped
        // even if a template would fit it.
        if (looksLikeOtp(body)) return ParseResult.NotFinancial

        val match = library.firstMatch(body, src.families)
        if (match == null) {
            // Could be financial but unrecognised. If it's not even
            // money-shaped, it's noise.
            return if (mentionsMoney(body)) ParseResult.NoMatch(src.id) else ParseResult.NotFinancial
        }

        val (def, fields) = match
        // def.kind must be an exact Kind constant name, or valueOf throws.
        val kind = Kind.valueOf(def.kind)
        if (kind == Kind.FAILED) return ParseResult.NoEffect(def.id)

        val amount = fields("amount")?.let { Money.parse(it) }
        // A missing or unparsable amount turns a template hit into NoMatch, except for reversals,
        // which carry amount 0.
        if (amount == null && kind != Kind.REVERSAL) return ParseResult.NoMatch(src.id)

        // If the date is absent or fits no format, the time falls back to when the SMS arrived.
        val occurredAt = parseTime(fields("date"), fields("time")) ?: receivedAt

        val target = fields("target")
        val parsed = Parsed(
            templateId = def.id,
            source = src.id,
            kind = kind,
            amount = amount ?: 0L,
            fee = fields("fee")?.let { Money.parse(it) } ?: 0L,
            code = fields("code")?.uppercase(),
            party = fields("party")?.trim()?.trimEnd('.', ',')?.ifBlank { null },
            phone = fields("phone"),
            account = fields("acct"),
            time = occurredAt,
            balanceAfter = fields("bal")?.let { Money.parse(it) },
            partner = when (kind) {
                // The partner depends on the kind: a savings or loan target is mapped to a source
                // or lender, Fuliza kinds are fixed to "FULIZA", and all other kinds get null.
                Kind.SAVINGS_IN, Kind.SAVINGS_OUT -> Sources.targetToSource(target)
                // A loan's source is the lender, not the target.
                Kind.LOAN_DISBURSED, Kind.LOAN_REPAID -> Sources.targetToLender(target)
                // Fuliza draws/repays on the Fuliza account, whatever app the message names.
                Kind.FULIZA_DRAW, Kind.FULIZA_REPAY -> "FULIZA"
                else -> null
            },
            partnerBalanceAfter = fields("bal2")?.let { Money.parse(it) },
            // Both group names fill the same field.
            loanTotal = (fields("total") ?: fields("outstanding"))?.let { Money.parse(it) },
            due = fields("due")?.let { parseTime(it, null) },
            fullyPaid = fields("full")?.let { it.equals("fully", true) },
            reversedCode = fields("rcode")?.uppercase(),
        )
        return ParseResult.Ok(parsed)
    }

    companion object {
        private val OTP = Regex(
            "(?i)\\b(otp|one[- ]time (?:pin|password)|verification code|do not share)\\b"
        )
        private val MONEY = Regex("(?i)(ksh|kes)\\s?\\.?\\s?\\d")

        /**
         * Formats are tried in order and the first that parses wins; "28/5/26" fails nothing
         * before d/M/yy and gives 2026-05-28.
         */
        private val dateFormats = listOf("d/M/yy", "d/M/yyyy", "d-M-yy", "d-M-yyyy").map {
            DateTimeFormatter.ofPattern(it, Locale.US)
        }
        private val timeFormats = listOf("h:mm a", "h:mma", "H:mm").map {
            DateTimeFormatter.ofPattern(it, Locale.US)
        }

        fun looksLikeOtp(b: String): Boolean = OTP.containsMatchIn(b)

        fun mentionsMoney(b: String): Boolean = MONEY.containsMatchIn(b)

        /** Combine "28/5/26" + "12:34 PM" (EAT) into epoch millis. */
        fun parseTime(date: String?, time: String?): Long? {
            if (date == null) return null
            val d = dateFormats.firstNotNullOfOrNull { f ->
                runCatching { LocalDate.parse(date.trim(), f) }.getOrNull()
            } ?: return null
            val t = if (time != null) {
                // Uppercasing lets "12:34 pm" become "12:34 PM", which the "h:mm a" pattern
                // accepts under Locale.US.
                val cleaned = time.trim().uppercase()
                timeFormats.firstNotNullOfOrNull { f ->
                    runCatching { LocalTime.parse(cleaned, f) }.getOrNull()
                }
            } else null
            // A missing or unreadable time defaults to noon on the parsed date.
            val ldt = LocalDateTime.of(d, t ?: LocalTime.NOON)
            return ldt.atZone(NAIROBI).toInstant().toEpochMilli()
        }
    }
}
