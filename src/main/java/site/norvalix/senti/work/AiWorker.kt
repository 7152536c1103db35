/*
 * Runs the engine's AI pass as WorkManager background work, inside a coroutine.
 */
package site.norvalix.senti.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import site.norvalix.senti.SentiApp

/**
 * Background worker that runs the engine's AI pass.
 */
class AiWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        // The cast throws if the application object is not a SentiApp.
        val engine = (applicationContext as SentiApp).container().engine
        engine.runAi()
        // Success is returned whenever runAi returns normally; no retry is ever requested.
        return Result.success()
    }
}
