package site.norvalix.senti.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** One line of a transaction, posted to a single account. */
@Entity("line", indices = [Index("txnId"), Index("account"), Index("time")])
data class LineRow(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val txnId: Long,
    val account: String,
    val amount: Long,
    val time: Long
)
