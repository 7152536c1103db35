/*
 * Sets up the app for worker and notifier tests. It supplies an in-memory database, grants SMS and
 * notification permissions, and points the server property at a closed port. The container is
 * built lazily on first use, after init has swapped the database factory. at() pins Nairobi's
 * clock for a block, and routes() reads the routes of the notifications showing. close() puts back
 * the factory, the resolver and the server property.
 */
package site.norvalix.senti.work

import android.Manifest
import android.app.NotificationManager
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.mockito.Mockito
import org.robolectric.Shadows.shadowOf
import site.norvalix.senti.Container
import site.norvalix.senti.SentiApp
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.data.Txn

/** The app on an in-memory database, with SMS and notification access, its server unreachable. */
internal class WorkFixture {
    val app: SentiApp = ApplicationProvider.getApplicationContext()
    /**
     * The previous value is saved so close() can restore it.
     */
    private val server = System.getProperty("senti.server")

    init {
        SentiApp.dbFactory = { Room.inMemoryDatabaseBuilder(it, SentiDb::class.java).allowMainThreadQueries().build() }
        // Nothing listens on port 1: every server call fails at once.
        System.setProperty("senti.server", "http://127.0.0.1:1")
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Lazy, so the container is built only after init has set the database factory.
     */
    val c: Container by lazy { runBlocking { app.container() } }

    fun close() {
        SentiApp.dbFactory = null
        // Clears the resolver that WorkersTest replaces.
        SentiApp.resolver = null
        // Restores the previous property, or removes it if there was none.
        if (server == null) System.clearProperty("senti.server") else System.setProperty("senti.server", server)
    }

    /** Routes of the notifications showing, sorted. */
    fun routes(): List<String> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { shadowOf(it.contentIntent).savedIntent.getStringExtra("route") ?: "" }.sorted()

    /**
     * The hash from System.nanoTime() keeps every item distinct; the call returns the new row's
     * id.
     */
    fun item(status: String, ask: String? = null, origin: String = "SMS") = runBlocking {
        c.db.dao().insertTxn(Txn(hash = "h${System.nanoTime()}", origin = origin, source = "MPESA", kind = null,
            direction = "NONE", amount = 0, time = System.currentTimeMillis(), type = "UNKNOWN", status = status,
            ask = ask, question = "What happened?", unreadText = "Ksh 500 paid"))
    }

    /** Runs [block] on this thread with Nairobi's clock reading [t]. */
    fun <T> at(t: ZonedDateTime, block: suspend () -> T): T =
        Mockito.mockStatic(ZonedDateTime::class.java, Mockito.CALLS_REAL_METHODS).use { z ->
            Mockito.mockStatic(LocalDate::class.java, Mockito.CALLS_REAL_METHODS).use { d ->
                z.`when`<ZonedDateTime> { ZonedDateTime.now(NAIROBI) }.thenReturn(t)
                d.`when`<LocalDate> { LocalDate.now(NAIROBI) }.thenReturn(t.toLocalDate())
                runBlocking { block() }
            }
        }

    companion object {
        /** Saturday 14 March 2026 in Nairobi at [h]:[m]; day 15 is a Sunday, 16 a Monday. */
        fun nairobi(day: Int, h: Int, m: Int = 0): ZonedDateTime = ZonedDateTime.of(2026, 3, day, h, m, 0, 0, NAIROBI)
    }
}
