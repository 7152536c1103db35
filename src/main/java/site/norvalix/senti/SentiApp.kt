package site.norvalix.senti

import android.app.Application

import androidx.work.Configuration
import androidx.work.WorkManager

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import site.norvalix.senti.core.AiRequest
import site.norvalix.senti.core.AiResponse
import site.norvalix.senti.data.DbKey
import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.engine.Engine
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.net.Api
import site.norvalix.senti.work.Notifier
import site.norvalix.senti.work.Work

/**
 * Application that builds the app's dependency container lazily.
 * Holds the db, settings, api and ledger engine.
 */
class SentiApp : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    private val lock = Mutex()

    /** Built by [container] and cleared by [wipe]. */
    @Volatile private var cachedContainer: Container? = null

    /**
     * Read only when the container is built. Changing these afterwards has no effect until a wipe
     * clears the cache.
     */
    companion object {
        /** Optional factory for the database; [SentiDb.open] is used when unset. */
        var dbFactory: ((SentiApp) -> SentiDb)? = null

        /** Optional override of the engine's AI resolver; [Api.resolve] is used when unset. */
        var resolver: (suspend (AiRequest) -> AiResponse)? = null
    }

    override fun onCreate() {
        super.onCreate()
        Notifier.createChannels(this)
        Work.schedule(this)
    }

    /** Returns the container, creating it on first use. */
    suspend fun container(): Container {
        // Fast path without the lock. The field is volatile, so other threads see a container once
        // it is built.
        cachedContainer?.let { return it }
        return lock.withLock {
            // Checked again under the lock, because another caller may have built it while this
            // one waited.
            cachedContainer?.let { return@withLock it }
            val db = dbFactory?.invoke(this) ?: SentiDb.open(this)
            val settings = Settings(db.dao())
            val api = Api(this) { settings }
            val engine = Engine(db, settings, resolver ?: { req -> api.resolve(req) })
            // The engine is loaded before the container is published, so callers only ever get a
            // loaded engine.
            engine.load()
            Container(db, settings, api, engine).also { cachedContainer = it }
        }
    }

    /** Total deletion: close the db, cancel the work, and **destroy the key**. */
    suspend fun wipe() {
        // Runs under the same lock as creation, so no container is built partway through a wipe.
        lock.withLock {
            cachedContainer?.db?.close()
            cachedContainer = null
            WorkManager.getInstance(this).cancelAllWork()
            // The key is destroyed last, after the db is closed.
            DbKey.destroy(this)
        }
    }
}
