/*
 * Runs periodic background work once onboarding is done: it catches up on SMS, sweeps orphans and
 * runs the engine's AI pass, then runs date-gated tasks keyed by Nairobi calendar dates stored in
 * settings. These are a nightly AI re-run, a daily template refresh and a Monday stats upload.
 * Each step is wrapped in runCatching so one failure does not stop the rest.
 */
package site.norvalix.senti.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZonedDateTime
import site.norvalix.senti.Container
import site.norvalix.senti.SentiApp
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.net.StatsBody
import site.norvalix.senti.sms.SmsScanner

class HourlyWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val app = applicationContext as SentiApp
        val c = app.container()
        val s = c.settings
        // Before onboarding, no work is done, but the job still reports success.
        if (!s.bool(Settings.K.ONBOARDED, false)) return Result.success()

        val now = ZonedDateTime.now(NAIROBI)
        // This ISO date string is the once-per-day marker compared against each stored *_day key.
        val day = LocalDate.now(NAIROBI).toString()

        runCatching { SmsScanner.catchUp(app) }
        runCatching { c.engine.sweepOrphans() }
        runCatching { c.engine.runAi() }

        // daily maintenance, run between 02:00 and 04:59
        if (now.hour in 2..4) {
            // Hourly runs hit the 02–04 window about three times, so this date check limits the
            // forced AI run to one per day.
            if (s.get("tidy_day") != day) {
                runCatching { c.engine.runAi(true) }
                s.put("tidy_day", day)
            }
        }

        // template refresh at most once a day
        if (s.get("tpl_day") != day) {
            runCatching {
                c.api.ensureToken()
                c.api.templates(c.engine.templateVersion())?.let { c.engine.installTemplates(it); s.put(Settings.K.TPL_PACK, it) }
            }
            // The date is saved even if the fetch threw, so a failed refresh is not retried until
            // the next day.
            s.put("tpl_day", day)
        }

        // weekly stats flush (opt-in only)
        if (s.bool(Settings.K.STATS, false) && now.dayOfWeek == DayOfWeek.MONDAY) {
            if (s.get("stats_day") != day) {
                runCatching { sendStats(c) }
                s.put("stats_day", day)
            }
        }

        runCatching { Notifier.scheduled(app, c) }
        return Result.success()
    }

    private suspend fun sendStats(c: Container) {
        val dao = c.db.dao()
        // Counter keys lose their prefix, so a key like "miss:x" becomes "x".
        val miss = dao.counters("miss:").associate { it.key.removePrefix("miss:") to it.n }
        val undo = dao.counters("undo:").associate { it.key.removePrefix("undo:") to it.n }
        val ai = dao.counters("ai:").associate { it.key.removePrefix("ai:") to it.n }
        // Counters are cleared only when the upload reports true, so failed sends keep their
        // counts.
        if (c.api.stats(StatsBody(miss, undo, ai))) {
            dao.clearCounters("miss:"); dao.clearCounters("undo:"); dao.clearCounters("ai:")
        }
    }
}
