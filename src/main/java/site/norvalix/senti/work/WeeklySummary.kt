/*
 * Totals the last seven days from the DAO and posts one weekly-channel summary of spending
 * accounts, the fee account and posted outgoing own-account moves.
 */
package site.norvalix.senti.work

import android.content.Context

import java.time.LocalDate

import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.Status

/** Sums spending, fees and own-account moves over the last seven days and posts them. */
internal suspend fun weeklySummary(today: LocalDate, dao: SentiDao, context: Context): Boolean {
    // Starts at Nairobi midnight six days before today, so today plus six earlier days make seven.
    val start = today.minusDays(6).atStartOfDay(NAIROBI).toInstant().toEpochMilli()
    // An upper bound of Long.MAX_VALUE leaves the window open; associate keeps the last total if
    // an account repeats.
    val sums = dao.sums(start, Long.MAX_VALUE).associate { it.account to it.total }
    val spent = sums.filterKeys(Accounts::isSpending).values.sum()
    // No fee row gives 0.
    val fees = sums[Accounts.FEE] ?: 0L
    // Posted money sent out between the user's own accounts.
    val moved = dao.since(start).sumOf { if (it.type == "OWN_MOVE" && it.status == Status.POSTED && it.direction == "OUT") it.amount else 0L }
    Notifier.post(
        context, 800, Notifier.WEEKLY,
        title = "Your week",
        body = "This week: spent ${Money.format(spent)} · fees ${Money.format(fees)}" +
            " · moved ${Money.format(moved)} between your accounts",
        route = "more", cue = "Your weekly picture is ready",
    )
    return true
}
