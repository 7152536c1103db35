/*
 * Builds a scrollable summary-and-settings screen entirely from the view model's state flows, plus
 * local flags that open its dialogs. A three-way chip choice picks a time window, and the sums
 * flow is rebuilt for that window. Those sums feed per-category bars and a
 * fees-versus-own-transfers card, and an optional overdraft tip is computed by tip from the loan
 * transactions. Toggles and rows write settings back through vm.setBool and vm.set. The wipe,
 * privacy and sources dialogs are drawn after the column whenever their flags are true;
 * SourcesDialog appends custom sender rows through vm.setSources.
 */
package site.norvalix.senti.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.Categories
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.Sources
import site.norvalix.senti.data.Status
import site.norvalix.senti.data.Txn
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.engine.flag
import site.norvalix.senti.engine.toRow

@Composable
fun MoreScreen(vm: AppViewModel, nav: (String) -> Unit, wiped: () -> Unit) {
    var monthScope by remember { mutableStateOf(0) } // 0 this month · 1 this week · 2 since day 0
    val settings by vm.settings.collectAsState()
    val txnCount by vm.txnCount.collectAsState()
    val sources by vm.sources.collectAsState()
    val ai by vm.aiChecks.collectAsState()
    val loans by vm.loanTxns.collectAsState()
    // Settings can be null before they load; an empty map makes every lookup below fall back to
    // its own default.
    val s = settings ?: emptyMap()
    // A missing or non-numeric Day 0 value becomes 0, so the "Since Day 0" window then starts at
    // the epoch.
    val day0 = (s[Settings.K.DAY0] ?: "0").toLongOrNull() ?: 0L
    val period = when (monthScope) {
        1 -> AppViewModel.periodWeek()
        // Long.MAX_VALUE leaves the window open-ended, so every later time passes the upper-bound
        // check on `period.to`.
        2 -> Period(day0, Long.MAX_VALUE, "Since Day 0")
        else -> vm.month
    }
    // Keyed on monthScope, so picking a chip builds a new sums flow for the new period. Until that
    // flow emits, the empty map makes the breakdown show "No spending yet."
    val sums by remember(monthScope) { vm.sumsFor(period) }.collectAsState(emptyMap())
    val activity by vm.activity.collectAsState()
    var confirmWipe by remember { mutableStateOf(false) }
    var showPrivacy by remember { mutableStateOf(false) }
    var showSources by remember { mutableStateOf(false) }
    val ctx = LocalContext.current

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
    ) {
        Text(vm.month.label + " so far", modifier = Modifier.padding(start = 4.dp, bottom = 8.dp), style = T.title)
        ChipRow {
            // The list index becomes monthScope, so this order must match the branches of the
            // `when` that picks the period.
            listOf("This month", "Week", "Since Day 0").forEachIndexed { i, l ->
                AnswerChip(l, monthScope == i) { monthScope = i }
            }
        }
        Spacer(Modifier.height(12.dp))

        // Category breakdown with bars
        val cats = sums.filterKeys { it.startsWith("cat:") }
            .mapKeys { it.key.removePrefix("cat:") }.toMutableMap()
        // Fees join the category list only when positive, under a display name that the bar colour
        // choice matches by exact string.
        val fees = sums[Accounts.FEE] ?: 0L
        if (fees > 0) cats["Fees & loan costs"] = fees
        // Zero and negative totals are dropped, and the rest are sorted largest first, so the
        // first row holds the maximum.
        val rows = cats.filterValues { it > 0 }.toList().sortedByDescending { it.second }
        // The 1L fallback only applies when there are no rows, so it never divides a real bar.
        val maxv = rows.firstOrNull()?.second ?: 1L
        SentiCard {
            Text("WHERE IT WENT", style = T.label)
            if (rows.isEmpty()) Text("No spending yet.", style = T.small, modifier = Modifier.padding(top = 8.dp))
            rows.forEach { (k, v) ->
                Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.Top) {
                    Text(k, style = T.body, modifier = Modifier.weight(1f))
                    Text(Money.format(v), style = T.amount)
                }
                Spacer(Modifier.height(4.dp))
                // Bar width is relative to the largest row. For example, with Rent at 6000 and
                // Food at 3000, Rent fills 1.0 and Food 0.5.
                Bar(v.toFloat() / maxv,
                    when (k) {
                        "Fees & loan costs" -> C.fee
                        Categories.CASH -> C.loan.copy(alpha = 0.5f)
                        else -> C.indigo
                    })
            }
        }
        Spacer(Modifier.height(12.dp))

        // Fees and money moved between own accounts
        val moved = activity.filter {
            // Counts only posted outgoing own-account moves inside the half-open window [from,
            // to), so the incoming leg of the same transfer is not added a second time.
            it.time >= period.from && it.time < period.to && it.type == "OWN_MOVE" &&
                it.direction == "OUT" && it.status == Status.POSTED
        }.sumOf { it.amount }
        SentiCard { Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                Text("FEES PAID", style = T.label)
                // Reads the same fee sum that fed the category list, but shows it even when it is
                // zero.
                Text("KES ${Money.format(sums[Accounts.FEE] ?: 0L)}", color = C.fee, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("M-Pesa + bank + loans", style = T.small)
            }
            Column(Modifier.weight(1f)) {
                Text("NOT SPENDING", style = T.label)
                Text("KES ${Money.format(moved)}", color = C.move, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("Own transfers", style = T.small)
            }
        }}

        // Fuliza tip, shown only when the overdraft cost something
        val fuliza = loans.filter { it.time >= period.from && it.lender == "FULIZA" }
        // tip returns null unless the overdraft both was drawn and cost something, so in all other
        // cases neither the spacer nor the card is drawn.
        tip(fuliza)?.let { tip ->
            Spacer(Modifier.height(12.dp))
            SentiCard(color = C.goldBg, border = C.marigold.copy(alpha = 0.4f)) {
                Text(tip, style = T.small.copy(color = C.ink))
            }
        }

        // Privacy & settings
        Text("Privacy & settings", modifier = Modifier.padding(start = 4.dp, top = 24.dp, bottom = 8.dp), style = T.title)
        SentiCard(color = C.incomeBg, border = C.incomeBg) {
            Text("We never keep your data.", style = T.row.copy(color = C.income))
            Text("$txnCount transactions live on this phone only · encrypted · never backed up.", style = T.small.copy(color = C.ink))
        }
        Spacer(Modifier.height(12.dp))
        SentiCard {
            NavRow("Sources", sources.joinToString(", ") { it.short }) { showSources = true }
            HorizontalDivider(color = C.line)
            // The second argument of flag is the value used when the key is absent, so the lock
            // starts off and AI assist starts on.
            ToggleRow("App lock", "Fingerprint or PIN", s.flag(Settings.K.LOCK, false)) { vm.setBool(Settings.K.LOCK, it) }
            HorizontalDivider(color = C.line)
            ToggleRow("AI assist ✦", "Sends unclear items, with names hidden", s.flag(Settings.K.AI_ON, true)) { vm.setBool(Settings.K.AI_ON, it) }
            HorizontalDivider(color = C.line)
            // The suffix appears only when a quota value is stored; otherwise the subtitle ends
            // after the item count.
            val quota = s[Settings.K.AI_QUOTA_LEFT]?.let { " · $it left today" } ?: ""
            // The click handler is empty, so this row is display only. A count of 1 gives "1
            // item", and any other count, including 0, gives "items".
            NavRow("AI checks this month", "$ai item${if (ai == 1) "" else "s"}$quota") {}
            HorizontalDivider(color = C.line)
            ToggleRow("Cash withdrawals", "Count as spending", s.flag(Settings.K.CASH_SPENDING, true)) { vm.setBool(Settings.K.CASH_SPENDING, it) }
            HorizontalDivider(color = C.line)
            ToggleRow("Manual mode", "Share or paste messages instead of SMS access", s.flag(Settings.K.MANUAL, false)) { vm.setBool(Settings.K.MANUAL, it) }
            HorizontalDivider(color = C.line)
            ToggleRow("Anonymous stats", "Counts only, e.g. unread templates and undo rates", s.flag(Settings.K.STATS, false)) { vm.setBool(Settings.K.STATS, it) }
            HorizontalDivider(color = C.line)
            NavRow("“Needs your eye” reminder", "Daily at ${s[Settings.K.REVIEW_HOUR] ?: "19"}:00") {
                // Each tap moves the reminder one hour later and wraps past 20 back to 8. Starting
                // from the default 19, taps give 20, then 8, then 9.
                val h = s[Settings.K.REVIEW_HOUR]?.toIntOrNull() ?: 19; vm.set(Settings.K.REVIEW_HOUR, ((h + 1).let { if (it > 20) 8 else it }).toString())
            }
        }
        Spacer(Modifier.height(12.dp))
        SentiCard {
            NavRow("What our server holds", "An anonymous ID and AI usage counts") { showPrivacy = true }
            HorizontalDivider(color = C.line)
            // Senti Plus, not yet available
            Row(Modifier.fillMaxWidth().heightIn(min = 56.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("Senti Plus", style = T.row)
                    Text("No ads · US$3 a year · with the Play Store release", style = T.small)
                }
                Tag("Soon", C.fee, C.feeBg)
            }
            HorizontalDivider(color = C.line)
            NavRow("Privacy notice", "app.example/privacy") {
                // Hands the web URI to whichever installed app handles ACTION_VIEW.
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy")))
            }
        }
        Spacer(Modifier.height(16.dp))
        SecondaryButton("Delete everything") { confirmWipe = true }
        Text("Senti 1.0.0", modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 12.dp, bottom = 24.dp), style = T.small)
    }

    // The dialog closes before deletion starts, and the wiped callback is passed on to
    // vm.deleteEverything.
    if (confirmWipe) AlertDialog(onDismissRequest = { confirmWipe = false }, confirmButton = {
        TextButton({ confirmWipe = false; vm.deleteEverything(wiped) }) { Text("Delete everything", color = C.fee) }
    }, dismissButton = { TextButton({ confirmWipe = false }) { Text("Cancel") } }, title = { Text("Delete on-phone data?") },
        text = { Text("This clears transactions, learned names, and the AI server copy. Settings remain.") })

    if (showPrivacy) AlertDialog(onDismissRequest = { showPrivacy = false }, confirmButton = { TextButton({ showPrivacy = false }) { Text("Close") } },
        title = { Text("What our server holds") }, text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("A random per-install ID.", style = T.small)
                Text("AI usage counts.", style = T.small)
                Text("Nothing from your transactions: no amounts, dates, names, numbers, or message text.", style = T.small)
                Text("Anything sent to AI has names hidden first. Sent messages are cached for 24 hours for debugging, then deleted.", style = T.small)
                Text("Your transactions are never stored on the server.", style = T.small, color = C.income)
            }
        })

    // The sources dialog gets its own dismiss lambda, which only clears the local flag.
    if (showSources) SourcesDialog(vm) { showSources = false }
}

/**
 * Draws a full-width, tappable row at least 56dp tall with a title, an optional subtitle (omitted
 * when sub is null) and a trailing chevron. The whole row, padding included, receives the click.
 */
@Composable
fun NavRow(title: String, sub: String?, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().heightIn(min = 56.dp).clickable(onClick = onClick).padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, style = T.row)
            if (sub != null) Text(sub, style = T.small)
        }
        Text("›", color = C.muted, fontSize = 20.sp)
    }
}

/**
 * Lists the sources collected from the view model, with their comma-separated senders spaced for
 * reading. The add link opens AddSenderDialog, and a confirmed sender is appended to the current
 * list through vm.setSources. Because the list is collected from vm.sources, the new row shows up
 * once the view model emits it.
 */
@Composable
private fun SourcesDialog(vm: AppViewModel, dismiss: () -> Unit) {
    val sources by vm.sources.collectAsState()
    var adding by remember { mutableStateOf(false) }
    AlertDialog(onDismissRequest = dismiss, confirmButton = { TextButton(dismiss) { Text("Close") } },
        title = { Text("Sources") }, text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("Senti reads only these senders.", style = T.small)
                sources.forEach { src -> Row(verticalAlignment = Alignment.Top) {
                    Text(src.label, style = T.row, modifier = Modifier.weight(1f))
                    Text(src.senders.replace(",", ", "), style = T.small)
                } }
                Text("+ Add another sender", modifier = Modifier.padding(top = 8.dp).clickable { adding = true }, color = C.indigo, fontWeight = FontWeight.SemiBold)
            }
        })
    // The id suffix is the current time in milliseconds modulo 100000. The row is built with
    // toRow(true) and appended after the existing ones.
    if (adding) AddSenderDialog({ adding = false }) { label, sender ->
        val def = Sources.custom("CUSTOM_${System.currentTimeMillis() % 100000}", label, sender)
        vm.setSources(sources + def.toRow(true))
        adding = false
    }
}

/**
 * Summarises overdraft cost from already-filtered loan transactions: it sums the non-principal
 * part of repayments, counts draws and rounds the largest draw up to a suggested balance. It
 * returns null when there is nothing to report.
 */
private fun tip(fuliza: List<Txn>): String? {
    val repaid = fuliza.filter { it.type == "LOAN_REPAID" }
    // A repayment with no principalPart counts as all principal, so it adds 0 to the cost. For
    // example, repaying 1050 with 1000 principal adds 50.
    val cost = repaid.sumOf { (it.amount - (it.principalPart ?: it.amount)) }
    val uses = fuliza.count { it.type == "LOAN_DRAWN" }
    val biggest = fuliza.filter { it.type == "LOAN_DRAWN" }.maxOfOrNull { it.amount } ?: 0L
    // Both conditions are required, so repayments without any draw in the list, or draws that cost
    // nothing, produce no tip.
    if (cost <= 0 || uses <= 0) return null
    // Rounds the largest draw up to the next multiple of 10,000. For example, 12,500 gives (12,500
    // + 9,999) / 10,000 = 2, so 20,000; exactly 10,000 stays 10,000.
    val save = 10_000L * ((biggest + 9999) / 10_000)
    return "Tip · Fuliza cost you KES ${Money.format(cost)} across $uses use" +
        (if (uses == 1) "" else "s") + ". Keeping about KES ${Money.format(save)} in M-Pesa would have avoided it."
}
