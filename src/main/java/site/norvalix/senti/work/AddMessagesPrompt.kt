package site.norvalix.senti.work

import android.content.Context

/** Asks the user to share or paste today's M-Pesa messages into Senti. */
internal fun addMessagesPrompt(context: Context): Boolean {
    Notifier.post(
        context, 700, Notifier.MANUAL,
        title = "Add today's M-Pesa messages?",
        body = "Share or paste them into Senti.",
        route = "paste", cue = "Add today's messages",
    )
    // Always true; the prompt has no condition that could make it fail.
    return true
}
