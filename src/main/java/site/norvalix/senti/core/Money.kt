/*
 * Converts between decimal amount text and Long cent counts. Parse strips commas and splits at the
 * dot, returning null on empty or non-numeric text, and format prints whole units with US grouping
 * plus an optional cents part.
 */
package site.norvalix.senti.core

import java.util.Locale

/** Money in KES cents (Long). */
object Money {
    fun parse(s: String): Long? {
        val t = s.replace(",", "").trim()
        if (t.isEmpty()) return null
        val p = t.split('.')
        return try {
            val whole = p[0].toLong()
            // Fractions pad or cut to two digits: "5.5" gives 550 and "5.567" gives 556.
            val cents = if (p.size > 1) p[1].padEnd(2, '0').take(2).toLong() else 0L
            whole * 100 + cents
        } catch (_: NumberFormatException) {
            null
        }
    }

    fun format(c: Long, decimals: Boolean = false): String {
        val abs = kotlin.math.abs(c)
        val ks = String.format(Locale.US, "%,d", abs / 100)
        // The sign is dropped. 150000 gives "1,500" and 150050 gives "1,500.50".
        return if (!decimals && abs % 100 == 0L) ks else "$ks.${(abs % 100).toString().padStart(2, '0')}"
    }

    fun kes(c: Long): String = format(c)
}
