package site.norvalix.senti.data

import androidx.room.Entity
import androidx.room.Index

/** A pseudonym: the real value on one side, a token on the other. */
@Entity("pseudo", primaryKeys = ["kind", "real"], indices = [Index("token", unique = true)])
data class PseudoRow(
    val kind: String,
    val real: String,
    val token: String
)
