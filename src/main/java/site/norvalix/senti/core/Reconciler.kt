package site.norvalix.senti.core

import kotlin.math.abs

/**
 * Matches money *leaving* one source to money *arriving* in another, so a
 * transfer seen from both sides can be linked.
 *
 * The two legs don't share an id, so we pair them on amount, time, cues and
 * how often the same route has been seen before.
 */
object Reconciler {

    const val ASK = 0.55
    const val AUTO_LINK = 0.85
    /**
     * 3 days is 259,200,000 ms, the same limit as timeScore's last band.
     */
    const val ORPHAN_AFTER_MS = 3L * 24 * 60 * 60 * 1000

    /** Fee-aware: amounts that differ by exactly one leg's fee still pair. */
    fun amountScore(a: Leg, b: Leg): Double = when {
        a.amount == b.amount -> 1.0
        abs(a.amount - b.amount) == a.fee -> 0.9
        abs(a.amount - b.amount) == b.fee -> 0.9
        else -> 0.0
    }

    fun timeScore(a: Leg, b: Leg): Double {
        val gap = abs(a.time - b.time)
        return when {
            gap <= 5 * 60_000L -> 1.0                  // within 5 minutes
            gap <= 60 * 60_000L * 2 -> 0.7             // within 2 hours
            gap <= 3L * 24 * 60 * 60_000 -> 0.3        // within 3 days
            else -> 0.0
        }
    }

    /** Does each leg name the other's source? */
    fun cueScore(a: Leg, b: Leg): Double {
        val aNamesB = a.names == b.source
        val bNamesA = b.names == a.source
        return when {
            aNamesB && bNamesA -> 1.0
            aNamesB || bNamesA -> 0.5
            else -> 0.0
        }
    }

    /** How often this exact route has been seen before. */
    fun historyScore(timesSeen: Int): Double = (timesSeen * 0.15).coerceAtMost(1.0)

    fun score(a: Leg, b: Leg, timesSeen: Int): MatchScore? {
        if (a.source == b.source) return null      // can't transfer to yourself
        if (a.direction == b.direction) return null // needs one out and one in
        if (a.direction == Direction.NONE || b.direction == Direction.NONE) return null
        // A zero amount or time score rejects the pair outright, but cue and history may be zero.
        val amt = amountScore(a, b).takeIf { it > 0 } ?: return null
        val time = timeScore(a, b).takeIf { it > 0 } ?: return null
        val cue = cueScore(a, b)
        // This caps at 1.0 from 7 sightings onward.
        val hist = historyScore(timesSeen)
        // The weights sum to 1.0, so the total stays within 0..1. For example, equal amounts, a
        // 1-hour gap, a one-way cue and 2 sightings give 0.40 + 0.175 + 0.125 + 0.03 = 0.73. That
        // is between ASK and AUTO_LINK.
        val total = 0.40 * amt + 0.25 * time + 0.25 * cue + 0.10 * hist
        return MatchScore(b, Math.round(total * 100) / 100.0, amt, time, cue, hist)
    }

    /** Rank every plausible partner for [leg], best first. */
    fun candidates(
        leg: Leg,
        open: List<Leg>,
        history: (String) -> Int,
    ): List<MatchScore> = open
        .mapNotNull { other ->
            val (out, inn) = if (leg.direction == Direction.OUT) leg to other else other to leg
            // The route key is always out→in, so both legs of a pair look up the same history.
            score(leg, other, history(routeKey(out, inn)))
        }
        .sortedByDescending { it.score }

    fun routeKey(out: Leg, inn: Leg): String = "ROUTE:${out.source}->${inn.source}"
}
