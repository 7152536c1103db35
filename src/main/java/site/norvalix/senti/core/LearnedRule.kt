package site.norvalix.senti.core

/**
 * A learned classification rule.
 *
 * [key] is the token or lower-cased phrase the rule matches on. [type] + [category]
 * (+ [partnerSource]) are the resolution it yields. [uses] counts how often the
 * rule has been applied or confirmed.
 */
data class LearnedRule(
    val key: String,
    val type: TxnType,
    val category: String?,
    val partnerSource: String? = null,
    val uses: Int = 1,
)
