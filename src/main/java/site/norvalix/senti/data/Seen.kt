package site.norvalix.senti.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Deduplication record: the hash of a message already processed. */
@Entity(
    tableName = "seen",
)
/**
 * hash is the primary key, so a repeat hash cannot be inserted twice.
 */
data class Seen(
    @PrimaryKey val hash: String,
    val at: Long = System.currentTimeMillis()
)
