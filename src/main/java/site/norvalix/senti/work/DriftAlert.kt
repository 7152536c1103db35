package site.norvalix.senti.work

import android.content.Context

import site.norvalix.senti.Container
import site.norvalix.senti.data.Txn
import site.norvalix.senti.engine.Settings

/** Posts an alert about an unexplained difference and remembers which transaction was notified. */
internal suspend fun driftAlert(context: Context, container: Container, txn: Txn, settings: Settings): Boolean {
    // A null reveal still posts the alert, with an empty body.
    val line = container.engine.reveal(txn.question).orEmpty()
    Notifier.post(
        context, 300, Notifier.ALERTS,
        title = "Unexplained difference",
        body = line, route = "txn/${txn.id}", cue = "Senti found a difference",
    )
    // Written after the post, so an exception from posting leaves the stored id unchanged.
    settings.put("drift_notified", txn.id.toString())
    return true
}
