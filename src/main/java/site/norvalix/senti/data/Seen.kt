package site.norvalix.senti.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Deduplication record: the hash of a message already processed. */
@Entity(
    tableName = "seen",
    indices = [Index("time")]
)
/**
 * hash is the primary key, so a repeat hash cannot be inserted twice.
 */
data class Seen(
    @PrimaryKey val hash: String,
    @ColumnInfo(name = "time") val at: Long = System.currentTimeMillis()
)
