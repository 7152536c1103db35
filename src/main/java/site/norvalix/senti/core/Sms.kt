package site.norvalix.senti.core

/**
 * A raw incoming message. Untrusted input.
 */
data class Sms(
    /** Sender id / number. */
    val sender: String,
    /** The message body. */
    val body: String,
    /** Epoch millis as received. */
    val receivedAt: Long,
)
