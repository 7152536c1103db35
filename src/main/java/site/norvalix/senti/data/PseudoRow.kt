package site.norvalix.senti.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A pseudonym: the real value on one side, a token on the other. */
@Entity("pseudonyms", indices = [Index("real"), Index("token")])
data class PseudoRow(
    val kind: String,
    @PrimaryKey val real: String,
    val token: String
)
