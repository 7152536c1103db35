/*
 * Builds the home screen from the view model's flows: a dated greeting, a month card with
 * spending, income, fees and own-account moves, an optional review prompt, a net-position card and
 * a short activity list. HomeScreen collects each flow as Compose state, so any new emission
 * recomposes the screen, and it hands the collected values down to NetPosition, which lays out its
 * figures as Pill chips. Every tap goes through the nav callback as a route string such as "more",
 * "moves", "review", "activity" or "txn/<id>".
 */
package site.norvalix.senti.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.engine.Settings

@Composable
fun HomeScreen(vm: AppViewModel, nav: (String) -> Unit) {
    // Settings can be null before it loads, which is why the name lookup below uses a safe call.
    val settings by vm.settings.collectAsState(); val sums by vm.monthSums.collectAsState()
    val balances by vm.balances.collectAsState(); val activity by vm.activity.collectAsState()
    val review by vm.reviewCount.collectAsState()
    // Total moved between the user's own accounts: shown, but not counted as spending.
    val moves by vm.moves.collectAsState(); val movedTotal = moves.sumOf { it.amount }
    val sources by vm.sources.collectAsState()
    // With no settings or no stored name, the greeting ends after "Habari, " and the avatar circle
    // shows no letter, since take(1) of an empty string is empty.
    val name = settings?.get(Settings.K.NAME) ?: ""
    val m = vm.month
    // Fees come separately from the Accounts.FEE key,
    // and are 0 when the month has none.
    val spending = AppViewModel.spending(sums); val income = AppViewModel.income(sums)
    val feesTotal = sums[Accounts.FEE] ?: 0L

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // The date uses the Nairobi zone, and the UK locale fixes the day and month
                    // names, giving for example "Tue, 4 Mar".
                    Text(LocalDate.now(NAIROBI).format(DateTimeFormatter.ofPattern("EEE, d MMM", Locale.UK)), style = T.small)
                    Text("Habari, ${name}", style = T.title)
                }
                Box(Modifier.size(40.dp).clip(CircleShape).background(C.loanBg).clickable { nav("more") }, contentAlignment = Alignment.Center) {
                    Text(name.take(1).uppercase(), color = C.indigo, fontWeight = FontWeight.Bold)
                }
            }
            Spacer(Modifier.height(14.dp))
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(C.indigo).padding(18.dp)) {
                Text("Real spending · ${m.label}", color = Color(0xFFD9D7EA), fontSize = 12.sp)
                Text("KES ${Money.format(spending)}", color = Color.White, style = T.hero, modifier = Modifier.padding(vertical = 4.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
                    Text("Income ${Money.format(income)}", color = Color.White, fontSize = 12.sp)
                    Text("Fees ${Money.format(feesTotal)}", color = Color.White, fontSize = 12.sp)
                }
                Spacer(Modifier.height(10.dp))
                // The bar shows spending as a share of income, so spending 30000 against income
                // 40000 gives 0.75; with no income it is 0 rather than a division by zero.
                Bar(if (income > 0) spending / income.toFloat() else 0f, C.marigold, height = 5.dp)
                // The moves line appears only when the month's own-account moves add up to more
                // than zero, and tapping it opens the moves route.
                if (movedTotal > 0) {
                    Text("KES ${Money.format(movedTotal)} moved between your own accounts · not counted", color = Color(0xFFD9D7EA), fontSize = 11.sp,
                        modifier = Modifier.padding(top = 8.dp).clickable { nav("moves") })
                }
            }

            // The review prompt is hidden at zero, and its wording switches between singular and
            // plural at exactly one item.
            if (review > 0) {
                Spacer(Modifier.height(12.dp))
                SentiCard(color = C.goldBg, border = C.marigold.copy(alpha = 0.5f), onClick = { nav("review") }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("✦", color = C.marigold, fontSize = 16.sp)
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text(if (review == 1) "1 item needs your eye" else "$review items need your eye", style = T.row)
                            Text("Senti wasn't sure what ${if (review == 1) "it was" else "they were"}", style = T.small)
                        }
                        Text("›", color = C.muted, fontSize = 20.sp)
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // Only the source ids are passed on; NetPosition reads cash, loan and receivable
            // entries from the same balances map.
            NetPosition(vm, balances, sources.map { it.id })
            Row(Modifier.fillMaxWidth().padding(top = 18.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("TODAY", style = T.label, modifier = Modifier.weight(1f))
                Text("See all", style = T.small.copy(color = C.indigo, fontWeight = FontWeight.SemiBold), modifier = Modifier.clickable { nav("activity") })
            }
        }
        // Up to eight of today's rows; on a day with none, the last five.
        val startOfToday = LocalDate.now(NAIROBI).atStartOfDay(NAIROBI).toInstant().toEpochMilli()
        // A matched own-account move shows once: its incoming leg is left out.
        val legs = activity.filterNot { it.type == "OWN_MOVE" && it.linkId != null && it.direction == "IN" }
        // Takes the first eight of today's rows in the order the activity list already has.
        val today = legs.filter { it.time >= startOfToday }.take(8)
        // The fallback runs only when nothing is from today but older rows exist, so the empty
        // state below appears only when no rows remain at all.
        val shown = if (today.isEmpty() && legs.isNotEmpty()) legs.take(5) else today
        if (shown.isEmpty()) {
            item { Empty("No activity yet", "Senti reads your inbox on your phone — transactions appear here within seconds") }
        }
        // Row ids serve as lazy-list keys, so they must be unique among the shown rows or the
        // LazyColumn fails.
        items(shown, key = { it.id }, contentType = { null }) { t ->
            TxnRow(t, vm.title(t), vm.label(t.source), onClick = { nav("txn/${t.id}") })
            HorizontalDivider(color = C.line)
        }
    }
}

@Composable
fun NetPosition(vm: AppViewModel, balances: Map<String, Long>, sourceIds: List<String>) {
    // Each source is paired with its balance under Accounts.src(id), 0 when absent, and every
    // source gets a chip even at a zero balance.
    val accounts = sourceIds.map { it to (balances[Accounts.src(it)] ?: 0L) }
    val cash = balances[Accounts.CASH] ?: 0L
    // Loan balances are summed and negated, so a loan entry of −5000 gives owe 5000.
    val owe = -balances.filterKeys { it.startsWith("loan:") }.values.sum()
    val receivable = balances.filterKeys { it.startsWith("recv:") }.values.sum()
    // With sources 20000, cash 1000, receivables 2000 and owe 5000, net is 18000.
    val net = accounts.sumOf { it.second } + cash + receivable - owe
    SentiCard {
        Row(verticalAlignment = Alignment.Top) {
            Text("NET POSITION", style = T.label, modifier = Modifier.weight(1f))
            // A minus sign is put in front of the formatted amount only when net is below zero.
            Text("KES " + (if (net < 0) "−" else "") + Money.format(net), style = T.amount)
        }
        Spacer(Modifier.height(10.dp))
        ChipRow {
            // The cash chip shows only when cash is non-zero; the receivable and owe chips show
            // only when positive.
            for ((id, bal) in accounts) Pill("${vm.label(id)} ${if (bal < 0) "−" else ""}${Money.format(bal)}", C.ink)
            if (cash != 0L) Pill("Cash ${Money.format(cash)}", C.ink)
            if (receivable > 0) Pill("Owed to you ${Money.format(receivable)}", C.move)
            if (owe > 0) Pill("Owe ${Money.format(owe)}", C.loan)
        }
    }
}

@Composable
fun Pill(text: String, color: Color) {
    // The pill reuses the amount style at 12sp and normal weight, inside a bordered circle-clipped
    // background.
    Text(text, style = T.amount.copy(fontSize = 12.sp, fontWeight = FontWeight.Normal),
        modifier = Modifier.clip(CircleShape).background(C.card).border(1.dp, C.line, CircleShape).padding(horizontal = 10.dp, vertical = 5.dp), color = color)
}
