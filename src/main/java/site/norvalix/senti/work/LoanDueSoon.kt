/*
 * Posts an alerts-channel reminder naming a loan draw, its remaining amount and its due date,
 * opening the loans screen.
 */
package site.norvalix.senti.work

import android.content.Context

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

import site.norvalix.senti.core.Money
import site.norvalix.senti.data.DrawRow

/** Reminds the user that a loan draw is due soon. */
internal fun loanDueSoon(context: Context, row: DrawRow, due: LocalDate): Boolean {
    // The code passed to Notifier.post is 400 plus the draw id modulo 100, so draw 1234 gives 434.
    Notifier.post(
        context, row.id.toInt() % 100 + 400, Notifier.ALERTS,
        "${row.label} ${Money.kes(row.remaining)} due ${due.format(DateTimeFormatter.ofPattern("d MMM", Locale.UK))}",
        "A reminder two days ahead. Senti never contacts lenders.",
        route = "loans", cue = "A loan is due soon",
    )
    return true
}
