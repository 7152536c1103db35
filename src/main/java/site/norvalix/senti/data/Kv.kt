package site.norvalix.senti.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A stored setting: one text value per key. */
@Entity("kv")
data class Kv(
    @PrimaryKey val key: String,
    val value: String
)
