/*
 * Holds the fixed status strings a transaction can carry, as compile-time constants.
 */
package site.norvalix.senti.data

/** The transaction-status values. */
object Status {
    const val POSTED = "POSTED"
    const val PENDING_LINK = "PENDING_LINK"
    const val VOID = "VOID"
    const val REVIEW = "REVIEW"
    const val AI_PENDING = "AI_PENDING"
}
