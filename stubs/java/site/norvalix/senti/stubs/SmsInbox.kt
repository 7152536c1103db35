/*
 * Stand-in for the device's SMS inbox: the "sms" content provider (content://sms/inbox) that
 * site.norvalix.senti.sms.SmsScanner queries. For runs and tests on this machine only (Robolectric
 * has no inbox). The run or the test fills it with add() and registers it with install(); each
 * query runs the caller's own projection, selection, arguments and sort order (LIMIT included)
 * with SQLite over a table of the inbox's columns (_id, address, body, date, type).
 */
package site.norvalix.senti.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import org.robolectric.Robolectric

class SmsInbox : ContentProvider() {

    /** One inbox message: sender address, text, and the time it arrived (epoch millis). */
    data class Message(val address: String, val body: String, val date: Long)

    companion object {
        private val messages = mutableListOf<Message>()

        /** Registers the inbox for the "sms" authority under Robolectric. */
        fun install(): SmsInbox = Robolectric.setupContentProvider(SmsInbox::class.java, "sms")

        /** Puts a message in the inbox. */
        fun add(address: String, body: String, date: Long) = synchronized(messages) {
            messages.add(Message(address, body, date))
        }

        /** Empties the inbox. */
        fun clear() = synchronized(messages) { messages.clear() }
    }

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?,
    ): Cursor {
        val rows = synchronized(messages) { messages.toList() }
        val db = SQLiteDatabase.create(null)
        try {
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, type INTEGER)")
            for (m in rows) {
                db.insert("sms", null, ContentValues().apply {
                    put("address", m.address); put("body", m.body); put("date", m.date); put("type", 1)
                })
            }
            val sql = "SELECT ${projection?.joinToString(", ") ?: "*"} FROM sms" +
                (selection?.let { " WHERE $it" } ?: "") + (sortOrder?.let { " ORDER BY $it" } ?: "")
            // Copied out, so the cursor outlives the database closed below.
            db.rawQuery(sql, selectionArgs?.let { arrayOf(*it) }).use { c ->
                val out = MatrixCursor(c.columnNames)
                while (c.moveToNext()) {
                    out.addRow(Array<Any?>(c.columnCount) { i ->
                        if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) c.getLong(i) else c.getString(i)
                    })
                }
                return out
            }
        } finally {
            db.close()
        }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
