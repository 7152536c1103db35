package site.norvalix.senti.core

/** One pairing candidate's score decomposition. */
data class MatchScore(
    val other: Leg,
    val score: Double,
    val amount: Double,
    val time: Double,
    val cues: Double,
    val history: Double,
)
