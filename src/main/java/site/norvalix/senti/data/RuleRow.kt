package site.norvalix.senti.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A learned classification rule. */
@Entity("rule")
data class RuleRow(
    @PrimaryKey val key: String,
    val type: String,
    val category: String?,
    val partnerSource: String?,  // the other account, when the rule is a move
    val uses: Int = 1
)
