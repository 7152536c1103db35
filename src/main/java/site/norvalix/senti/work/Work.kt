package site.norvalix.senti.work

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

/** Enqueues the app's background work with WorkManager. */
object Work {

    /** Runs HourlyWorker once an hour, keeping an already enqueued schedule. */
    fun schedule(context: Context) {
        // KEEP means calling this on every start leaves the existing schedule and its timing as
        // they are.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "senti-hourly", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<HourlyWorker>(1, TimeUnit.HOURS).build(),
        )
    }

    /** Runs AiWorker once when a network is connected, unless it is already enqueued. */
    fun aiNow(context: Context) {
        // KEEP ignores this request while an earlier one is still pending or running, so repeated
        // calls yield one run.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "senti-ai", ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<AiWorker>()
                .setConstraints(Constraints(requiredNetworkType = NetworkType.CONNECTED)).build(),
        )
    }
}
