/*
 * Declares the Room database over ten entity tables and two views at schema version 4, with the
 * schema exported. open loads the native SQLCipher library and wraps the passphrase in
 * SupportOpenHelperFactory, so Room reads and writes the file encrypted.
 */
package site.norvalix.senti.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Database(
    entities = [
        Txn::class, LineRow::class, Seen::class, PseudoRow::class,
        Kv::class, SourceRow::class, RuleRow::class, DrawRow::class, RhythmRow::class, Counter::class
    ],
    views = [LegRow::class, BookRow::class],
    version = 4,
    exportSchema = true
)
abstract class SentiDb : RoomDatabase() {
    abstract fun dao(): SentiDao

    companion object {
        const val NAME = "senti.db"

        // Opens the encrypted database with the device-held passphrase.
        fun open(context: Context): SentiDb {
            // The native library must be loaded before the SQLCipher helper factory opens the
            // file.
            System.loadLibrary("sqlcipher")
            val passphrase = DbKey.passphrase(context)
            return Room.databaseBuilder(context, SentiDb::class.java, NAME)
                .openHelperFactory(SupportOpenHelperFactory(passphrase))
                .build()
        }
    }
}
