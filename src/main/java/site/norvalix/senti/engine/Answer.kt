package site.norvalix.senti.engine

import site.norvalix.senti.core.Direction
import site.norvalix.senti.core.TxnType

/** An answer; every field is optional and only the relevant ones are set. */
data class Answer(
    val type: TxnType? = null,
    val category: String? = null,
    val remember: Boolean = false,
    val linkTo: Long? = null,
    val notTransaction: Boolean = false,
    val waitMore: Boolean = false,
    val amount: Long? = null,
    val direction: Direction? = null,
    val owedMore: Boolean? = null,
)
