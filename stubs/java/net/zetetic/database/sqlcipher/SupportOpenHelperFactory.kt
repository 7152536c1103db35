// Stand-in for SQLCipher's SupportOpenHelperFactory (net.zetetic:sqlcipher-android), whose native
// library exists only on a device. It shadows the real class on the test and run class path (test
// classes come before dependencies) and hands the database to androidx.sqlite's framework helper,
// so the file is NOT encrypted. To keep the passphrase meaningful it stores a SHA-256 of the
// passphrase beside the file ("<db>.passphrase") and refuses, as SQLCipher would, to open an
// existing file with another passphrase. Never in the app.
package net.zetetic.database.sqlcipher

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.io.File
import java.security.MessageDigest

class SupportOpenHelperFactory(passphrase: ByteArray) : SupportSQLiteOpenHelper.Factory {
    private val hash = MessageDigest.getInstance("SHA-256").digest(passphrase)

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val helper = FrameworkSQLiteOpenHelperFactory().create(configuration)
        val name = configuration.name ?: return helper
        val file = configuration.context.getDatabasePath(name)
        return object : SupportSQLiteOpenHelper by helper {
            override val writableDatabase: SupportSQLiteDatabase
                get() = check(file).let { helper.writableDatabase }
            override val readableDatabase: SupportSQLiteDatabase
                get() = check(file).let { helper.readableDatabase }
        }
    }

    // A new file takes this passphrase; an existing one opens only with the passphrase it was made with.
    private fun check(db: File) {
        val stamp = File(db.path + ".passphrase")
        if (db.exists() && stamp.exists()) {
            if (!MessageDigest.isEqual(stamp.readBytes(), hash)) {
                throw SQLiteException("file is not a database (wrong passphrase): ${db.path}")
            }
        } else {
            db.parentFile?.mkdirs()
            stamp.writeBytes(hash)
        }
    }
}
