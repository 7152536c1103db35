package site.norvalix.senti.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A loan draw: [amount] taken from a lender at [time], [remaining] still to repay, optionally
 * due at [due] and tied to the transaction that recorded it.
 */
@Entity("draw", indices = [Index("lender")])
data class DrawRow(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val lender: String,
    val label: String,           // display name of the lender
    val txnId: Long? = null,
    val amount: Long,
    val remaining: Long,
    val time: Long,
    val due: Long? = null
)
