package site.norvalix.senti.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A recurring income or expense the user declared, expected within the
 * [dayFrom]..[dayTo] day window.
 */
@Entity("rhythm")
data class RhythmRow(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val income: Boolean,
    val label: String,           // display name
    val source: String?,         // optional source/payee match
    val dayFrom: Int,
    val dayTo: Int,
    val weekly: Boolean = false, // repeats weekly instead of monthly
    // Optional exact amount to match; null relies on the day window alone.
    val amount: Long? = null
)
