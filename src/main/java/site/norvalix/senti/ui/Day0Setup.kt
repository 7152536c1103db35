/*
 * Turns the onboarding state into the engine's starting records: it registers the chosen sources,
 * stores the manual flag, builds opening balances for accounts and cash, and passes loans and
 * other debts to startDay0. The permission request and onDone run on the main thread, so onDone
 * comes only after day 0 and the last-scan time are saved.
 */
package site.norvalix.senti.ui

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import site.norvalix.senti.SentiApp
import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.Parser
import site.norvalix.senti.core.SourceKind
import site.norvalix.senti.engine.Engine
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.engine.startDay0
import site.norvalix.senti.engine.toRow

/**
 * Saves the onboarding choices, starts day 0 with the opening balances and debts,
 * then asks for the notification permission and finishes.
 */
internal suspend fun runDay0(
    vm: AppViewModel,
    ctx: Context,
    s: Onb,
    cash: Long,
    loans: Map<String, Long>,
    other: Map<String, Long>,
    notifyPerm: ManagedActivityResultLauncher<String, Boolean>,
    onDone: () -> Unit,
) {
    // Falls back to the application's container when the view model has none yet.
    val c = vm.container.value ?: (ctx.applicationContext as SentiApp).container()
    val engine = c.engine
    engine.setSources(s.sourceDefs().map { it.toRow(it.kind == SourceKind.CUSTOM) })
    c.settings.setBool(Settings.K.MANUAL, s.manual)
    // A source whose balance text s.cents cannot read gets no opening.
    val accountOpenings = s.accountSources().mapNotNull { def ->
        s.cents(s.balances[def.id])?.let { bal -> Engine.Opening(Accounts.src(def.id), bal) }
    }
    // Zero or negative cash adds no opening, so cash 0 leaves only the account openings.
    val cashOpening = cash.takeIf { it > 0 }?.let { Engine.Opening(Accounts.CASH, it) }
    val openings = accountOpenings + listOfNotNull(cashOpening)
    // A loan's due text, if set, is parsed into a time, and a loan without one passes null.
    val due: (String) -> Long? = { id -> s.loanDue[id]?.let { Parser.parseTime(it, null) } }
    // Other debts get the key "OTHER:" plus the uppercased name, so "rent" becomes "OTHER:RENT",
    // and they have no due time.
    engine.startDay0(
        now = System.currentTimeMillis(),
        name = s.name.trim(),
        openings = openings,
        loans = loans.map { (id, a) -> Triple(id, a, due(id)) } +
            other.map { (name, a) -> Triple("OTHER:${name.uppercase(Locale.ROOT)}", a, null) },
        rhythm = s.rhythm.toList(),
    )
    c.settings.put(Settings.K.LAST_SCAN, System.currentTimeMillis().toString())
    withContext(Dispatchers.Main) {
        // The notification permission is only requested from API 33, and older versions go
        // straight to onDone.
        if (Build.VERSION.SDK_INT >= 33) notifyPerm.launch(Manifest.permission.POST_NOTIFICATIONS)
        onDone()
    }
}
