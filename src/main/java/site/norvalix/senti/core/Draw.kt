package site.norvalix.senti.core

/** One loan draw: its lender, what remains of it, and when it happened. */
data class Draw(val id: Long, val lender: String, val remaining: Long, val time: Long)
