/*
 * Turns captured transactions and a periodic sweep over stored data into Android notifications on
 * fixed channels. Every notification goes through post, which checks permission and builds a
 * lock-screen-safe public version that opens MainActivity at a route. caught handles new captures
 * right away. scheduled reads the settings store to keep per-day marks and a daily counter, so
 * repeated runs in one day do not repeat themselves. Its triggers are tried in a fixed order, so
 * under the daily cap the earlier ones (drift, loan, windows) win over review, manual and weekly.
 */
package site.norvalix.senti.work

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import java.time.DayOfWeek
import java.time.Instant
import java.time.ZonedDateTime

import kotlinx.coroutines.flow.first

import site.norvalix.senti.Container
import site.norvalix.senti.R
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.Pseudonymiser
import site.norvalix.senti.data.Status
import site.norvalix.senti.data.Txn
import site.norvalix.senti.engine.Engine
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.ui.MainActivity

/**
 * Posts Senti's notifications: caught transactions, the daily review, income and
 * payment windows, alerts for differences and loans due, the weekly picture and the
 * manual-mode reminder.
 *
 * The scheduled ones only go out between 7am and 9pm, at most once per trigger per
 * day and at most [MAX_A_DAY] in a day.
 */
object Notifier {

    /**
     * These strings serve as channel ids, as the group key in post, and some (REVIEW, MANUAL,
     * WEEKLY) also as trigger names in the once marks.
     */
    const val CAUGHT = "caught"
    const val REVIEW = "review"
    const val WINDOWS = "windows"
    const val ALERTS = "alerts"
    const val WEEKLY = "weekly"
    const val MANUAL = "manual"

    /**
     * Counts only notifications sent through once in scheduled; caught never touches it.
     */
    private const val MAX_A_DAY = 3

    /**
     * Must run before any post on channels that do not yet exist. Creating a channel whose id
     * already exists does not reset the importance the user chose.
     */
    fun createChannels(context: Context) {
        val nm = context.getSystemService(NotificationManager::class.java)!!
        listOf(
            NotificationChannel(CAUGHT, "Caught transactions", NotificationManager.IMPORTANCE_MIN).apply {
                description = "Silent: each new transaction"
            },
            NotificationChannel(REVIEW, "Needs your eye", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "Once a day when Review has items"
            },
            NotificationChannel(WINDOWS, "Income and payment windows", NotificationManager.IMPORTANCE_DEFAULT),
            NotificationChannel(ALERTS, "Differences and loans due", NotificationManager.IMPORTANCE_DEFAULT),
            NotificationChannel(WEEKLY, "Weekly picture", NotificationManager.IMPORTANCE_LOW),
            NotificationChannel(MANUAL, "Add today's messages", NotificationManager.IMPORTANCE_DEFAULT)
        ).forEach { ch ->
            ch.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            // Visibility is set on each channel before it is registered, matching the private
            // visibility that post gives each notification.
            nm.createNotificationChannel(ch)
        }
    }

    // ---- primitives ----

    private fun allowed(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < 33 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED)

    /**
     * The route's hash is the request code, so each route gets its own PendingIntent. Posts
     * sharing a route, such as every "activity" one, share it, and FLAG_UPDATE_CURRENT rewrites
     * its extras with the latest intent.
     */
    private fun open(context: Context, route: String): PendingIntent = PendingIntent.getActivity(
        context, route.hashCode(),
        Intent(context, MainActivity::class.java).putExtra("route", route)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * The id decides replacement: posting again with an id already showing updates that
     * notification instead of adding one. Permission or disabled notifications make this a silent
     * no-op.
     */
    internal fun post(context: Context, id: Int, channel: String, title: String, body: String,
                      route: String, cue: String) {
        if (!allowed(context)) return
        // Lock screen shows the generic line only, never amounts or category.
        val public = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_stat_senti)
            .setContentTitle(cue)
            .build()
        // Grouping by channel id bundles, for example, several caught notifications together in
        // the shade.
        val n = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_stat_senti)
            .setColor(0xFF25224F.toInt())
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setPublicVersion(public)
            .setContentIntent(open(context, route))
            .setAutoCancel(true)
            .setGroup(channel)
            .build()
        // The permission can be revoked between the allowed check and notify, which throws
        // SecurityException.
        try {
            NotificationManagerCompat.from(context).notify(id, n)
        } catch (_: SecurityException) {
            // Notification permission may be missing at post time; skip silently.
        }
    }

    // ---- instant: after a capture ----

    suspend fun caught(context: Context, added: List<Txn>, engine: Engine) {
        // Voided rows and non-positive amounts are dropped, so a capture of only those posts
        // nothing.
        val fresh = added.filterNot { it.status == Status.VOID }.filter { it.amount > 0 }
        if (fresh.isEmpty()) return
        // Several fresh rows collapse into one summary under fixed id 999, so each batch replaces
        // the previous one. With five rows the text shows only the first three amounts.
        if (fresh.size > 1) {
            post(context, 999, CAUGHT,
                "Caught ${fresh.size} transactions",
                fresh.take(3).joinToString(" · ") { Money.kes(it.amount) },
                "activity", "Senti caught transactions")
            return
        }
        val t = fresh[0]
        // A party's short name passed through engine.reveal wins. If there is no party, or reveal
        // yields null, the source label is used instead.
        val who = engine.reveal(t.party?.let { Pseudonymiser.shortName(it) })
            ?: engine.label(t.source)
        val verb = if (t.direction == "IN") "from" else "at"
        // Spreads single-transaction ids over 1000–1999 for non-negative ids, e.g. id 12345 gives
        // 1345. Ids equal modulo 1000 replace each other.
        post(context, (t.id % 1000).toInt() + 1000, CAUGHT,
            "Caught: ${Money.kes(t.amount)} $verb ${titleCase(who)}",
            listOfNotNull(t.category, "from ${engine.label(t.source)}").joinToString(" · "),
            "txn/${t.id}", "Senti caught a transaction")
    }

    // ---- the scheduled sweep ----

    /**
     * Decide what (if anything) to tell the user right now. Nothing goes out before 7am
     * or from 9pm; each trigger fires at most once a day, and no more than [MAX_A_DAY]
     * fire in a day. A drift ask is pushed only for drifts newer than the
     * `drift_notified` mark.
     */
    suspend fun scheduled(context: Context, c: Container) {
        val now = ZonedDateTime.now(NAIROBI)
        // Runs only from 07:00 to 20:59 Nairobi time. Every later hour check assumes this window.
        if (now.hour >= 21 || now.hour < 7) return
        val today = now.toLocalDate()
        val s = c.settings
        val dao = c.db.dao()

        // How many scheduled notifications have gone out today.
        val key = "${Settings.K.NOTIFIED}$today"
        // The counter key is dated, so each new day starts again at 0 without any cleanup.
        var sent = s.get(key)?.toIntOrNull() ?: 0

        // Fires [fire] once per trigger per day while the daily cap allows; counts it only if it posted.
        suspend fun once(what: String, fire: suspend () -> Boolean) {
            // Once the cap is reached, later triggers in this run are skipped and are not marked,
            // so a later run the same day still skips them while the count stays at the cap.
            if (sent >= MAX_A_DAY) return
            val mark = "sent:$what:$today"
            if (s.get(mark) != null) return
            // The mark and count are written only after fire returns true, so a trigger that
            // declines can try again on a later run.
            if (!fire()) return
            s.put(mark, "1")
            sent++
            s.put(key, sent.toString())
        }

        // 1. The newest drift question not yet notified about.
        val drifts = dao.reviewFlow().first().filter { it.ask == "DRIFT" }
        // The highest drift id already notified. Only rows above it count as new.
        val seenUpTo = s.long("drift_notified") ?: 0L
        // Only the newest unseen drift is pushed. Because its id becomes the new mark, older
        // unseen drifts are never pushed on their own.
        drifts.filter { it.id > seenUpTo }.maxByOrNull { it.id }?.let { d ->
            once("drift:${d.id}") {
                // Written inside fire, so a run blocked by the cap leaves the mark unchanged for
                // the next run.
                driftAlert(context, c, d, s)
            }
        }

        // 2. A mobile loan due in two days.
        for (draw in dao.dueDraws()) {
            // Due times are converted to a Nairobi calendar day. A draw due on the 12th fires on
            // the 10th.
            val dueDay = Instant.ofEpochMilli(draw.due!!).atZone(NAIROBI).toLocalDate()
            if (dueDay == today.plusDays(2)) {
                once("loan:${draw.id}") {
                    loanDueSoon(context, draw, dueDay)
                }
            }
        }

        // 3. The window rhythm: income windows with nothing landed yet this month,
        //    and payment windows the evening before they open. Weekly rows are skipped.
        val monthStart = today.withDayOfMonth(1).atStartOfDay(NAIROBI).toInstant().toEpochMilli()
        // This month's posted income, loaded once and shared by every income window below.
        val monthIncomes = dao.since(monthStart).filter {
            it.type == "INCOME" && it.status == Status.POSTED
        }
        for (win in dao.rhythm()) {
            if (win.weekly) continue
            if (win.income) {
                // A window with no source counts any income this month as landed.
                val landed = monthIncomes.any { it.source == win.source || win.source == null }
                // The opening reminder waits until 08:00 on the window's first day, the closing
                // one until 17:00 on its last day.
                if (!landed && today.dayOfMonth == win.dayFrom && now.hour >= 8) {
                    once("in-open:${win.id}") {
                        windowOpen(context, win, c)
                    }
                }
                if (!landed && today.dayOfMonth == win.dayTo && now.hour >= 17) {
                    once("in-late:${win.id}") {
                        windowClosing(context, win)
                    }
                }
            } else if (today.plusDays(1).dayOfMonth == win.dayFrom && now.hour >= 17) {
                once("pay:${win.id}") {
                    paymentComingUp(context, win, c)
                }
            }
        }

        // 4. Review, only when something is waiting and after the chosen hour.
        val reviewHour = s.get(Settings.K.REVIEW_HOUR)?.toIntOrNull() ?: 19
        val count = dao.reviewCountNow()
        if (count > 0 && now.hour >= reviewHour) {
            once(REVIEW) {
                reviewItems(context, count)
            }
        }

        // 5. Manual mode: no lines arrive on their own, so remind instead.
        if (s.bool(Settings.K.MANUAL, false) && now.hour >= 19) {
            once(MANUAL) {
                addMessagesPrompt(context)
            }
        }

        // 6. Sunday's picture.
        if (now.dayOfWeek == DayOfWeek.SUNDAY && now.hour >= 18) {
            once(WEEKLY) {
                weeklySummary(today, dao, context)
            }
        }
    }

    internal fun ord(d: Int): String {
        // 11, 12 and 13 are checked first to get "th". Otherwise the last digit decides: 1 → 1st,
        // 21 → 21st, 22 → 22nd, 23 → 23rd.
        val suf = when { d in 11..13 -> "th"; d % 10 == 1 -> "st"; d % 10 == 2 -> "nd"; d % 10 == 3 -> "rd"; else -> "th" }
        return "$d$suf"
    }

    /**
     * "JOHN DOE" becomes "John Doe". Repeated spaces stay as they are, because the empty pieces
     * are joined back in.
     */
    fun titleCase(s: String): String =
        s.lowercase().split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } }
}
