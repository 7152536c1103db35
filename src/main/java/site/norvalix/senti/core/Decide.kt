package site.norvalix.senti.core

/**
 * The confidence gate: decides what happens to a classification based on how sure it is.
 */
object Decide {

    const val RULES_SURE = 0.85
    const val AI_APPLY = 0.80
    const val AI_SUGGEST = 0.50

    /** What the rules pass did with one transaction. */
    enum class Outcome { POST, ASK_AI, REVIEW }

    /**
     * The bound is inclusive: 0.85 posts, and 0.84 goes to the model when AI is on, otherwise to
     * review.
     */
    fun afterRules(confidence: Double, aiOn: Boolean): Outcome = when {
        confidence >= RULES_SURE -> Outcome.POST
        aiOn -> Outcome.ASK_AI
        else -> Outcome.REVIEW
    }

    /** What to do with a model answer once it exists. */
    enum class AiOutcome { APPLY, SUGGEST, ASK }

    /**
     * For example, 0.8 applies, 0.5 to 0.79 suggests, and anything below 0.5 asks.
     */
    fun afterAi(confidence: Double): AiOutcome = when {
        confidence >= AI_APPLY -> AiOutcome.APPLY
        confidence >= AI_SUGGEST -> AiOutcome.SUGGEST
        else -> AiOutcome.ASK
    }

    /**
     * Throw out anything the model invented. The id it names must be one we actually sent,
     * the transaction it links must be one of the offered candidates, its type must be a
     * real TxnType, and its confidence must lie between 0 and 1. Returns null on any failure.
     */
    fun validate(
        r: AiResult,
        askedIds: Set<String>,
        candidateIds: Set<String>,
    ): AiResult? {
        if (r.id !in askedIds) return null
        if (TxnType.fromWire(r.type) == null) return null
        if (r.confidence.isNaN() || r.confidence !in 0.0..1.0) return null
        // A null link passes; only a named link must be one of the candidates.
        if (r.linkTo != null && r.linkTo !in candidateIds) return null
        return r
    }
}
