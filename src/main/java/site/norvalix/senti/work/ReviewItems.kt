package site.norvalix.senti.work

import android.content.Context

/** Tells the user how many items wait for review. */
internal fun reviewItems(context: Context, n: Int): Boolean {
    // Only exactly one takes the singular, so zero reads "0 items".
    Notifier.post(
        context, 200, Notifier.REVIEW,
        title = if (n == 1) "1 item needs your eye" else "$n items need your eye",
        body = "About a minute to sort them.",
        route = "review", cue = "Senti has items for you",
    )
    return true
}
