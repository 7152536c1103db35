package site.norvalix.senti.core

/** A single money movement on one source. */
data class Leg(
    val id: Long,
    val source: String,
    val direction: Direction,
    val amount: Long,
    val fee: Long,
    val time: Long,
    val names: String?,
)
