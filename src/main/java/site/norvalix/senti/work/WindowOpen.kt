package site.norvalix.senti.work

import android.content.Context

import site.norvalix.senti.Container
import site.norvalix.senti.data.RhythmRow

/** Tells the user that the window in which an expected amount usually lands has opened. */
internal fun windowOpen(context: Context, row: RhythmRow, container: Container): Boolean {
    // With a source, its label and a trailing space go before the row label. Without one, nothing
    // is added.
    val where = row.source?.let { "${container.engine.label(it)} " }.orEmpty()
    Notifier.post(
        context, 500 + row.id.toInt(), Notifier.WINDOWS,
        title = "${row.label} window is open",
        body = "Your $where${row.label.lowercase()} usually lands ${Notifier.ord(row.dayFrom)}" +
            "–${Notifier.ord(row.dayTo)}. Senti will match it the moment it arrives.",
        route = "home", cue = "A money window is open",
    )
    return true
}
