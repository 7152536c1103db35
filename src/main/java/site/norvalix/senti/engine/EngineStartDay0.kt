package site.norvalix.senti.engine

import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.Sources
import site.norvalix.senti.data.DrawRow
import site.norvalix.senti.data.RhythmRow

/**
 * Seed the books from the day-0 onboarding inputs: the user's name and
 * start time, opening balances, loans (an opening debt + its draw row)
 * and the rhythm rows, then mark onboarding as done.
 */
suspend fun Engine.startDay0(
    now: Long,
    name: String,
    openings: List<Engine.Opening>,
    loans: List<Triple<String, Long, Long?>>,
    rhythm: List<RhythmRow>,
) {
    // Rounds down to the minute and steps back 1 ms, e.g. now=125_000 gives 119_999, so openings
    // land at 120_000.
    val day0 = (now / 60_000) * 60_000 - 1
    settings.put(Settings.K.NAME, name)
    settings.put(Settings.K.DAY0, now.toString())

    openings.forEach { o ->
        addOpening(o.account, o.amount, day0 + 1, 0)
        // Mark this source as anchored by its opening balance.
        if (o.account.startsWith("src:"))
            settings.setBool(Settings.K.ANCHORED + o.account.removePrefix("src:"), true)
    }

    // Loans with zero or negative principal are skipped.
    loans.forEach { (source, principal, dueAt) ->
        if (principal <= 0) return@forEach
        val debt = Accounts.loan(source)
        addOpening(debt, principal, day0 + 1, source.hashCode().toLong())
        // Uses the known lender name, else the source without its "OTHER:" prefix.
        dao.insertDraw(DrawRow(lender = source, label =
            Sources.lenders[source] ?: source.removePrefix("OTHER:"),
            txnId = null,
            amount = principal, remaining = principal,
            time = now, due = dueAt))
    }

    rhythm.forEach { dao.insertRhythm(it) }
    // Set only after every row is written, so a failure above leaves onboarding unmarked.
    settings.put(Settings.K.ONBOARDED, "1")
}
