/*
 * Posts a windows-channel reminder giving a regular payment's usual day range and, when the row
 * has a source, the engine's label for it.
 */
package site.norvalix.senti.work

import android.content.Context

import site.norvalix.senti.Container
import site.norvalix.senti.data.RhythmRow

/** Warns that a regular payment usually goes out soon. */
internal fun paymentComingUp(context: Context, row: RhythmRow, container: Container): Boolean {
    // The code passed is 600 plus row id: row 7 gives 607.
    Notifier.post(
        context, 600 + row.id.toInt(), Notifier.WINDOWS,
        title = "${row.label} is coming up",
        body = "${row.label} usually goes out ${Notifier.ord(row.dayFrom)}–${Notifier.ord(row.dayTo)}." +
            " Tap to see what's in ${row.source?.let { container.engine.label(it) } ?: "your accounts"}.",
        route = "home", cue = "A payment is coming up",
    )
    return true
}
