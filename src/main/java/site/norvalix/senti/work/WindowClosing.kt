package site.norvalix.senti.work

import android.content.Context

import site.norvalix.senti.data.RhythmRow

/** Asks whether an expected amount that has not been seen landed somewhere untracked. */
internal fun windowClosing(context: Context, row: RhythmRow): Boolean {
    // Offset 550 keeps this apart from windowOpen's 500 offset for row ids below 50.
    Notifier.post(
        context, 550 + row.id.toInt(), Notifier.WINDOWS,
        title = "No ${row.label.lowercase()} seen yet",
        body = "Did it land somewhere Senti doesn't track?",
        route = "home", cue = "A money window is closing",
    )
    return true
}
