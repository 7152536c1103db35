package site.norvalix.senti.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A named count. */
@Entity("counter")
data class Counter(
    @PrimaryKey val key: String,
    val n: Long
)
