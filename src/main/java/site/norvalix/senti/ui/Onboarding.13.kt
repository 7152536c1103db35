package site.norvalix.senti.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.launch

import site.norvalix.senti.core.Money
import site.norvalix.senti.core.NAIROBI

@Composable
private fun Day0Step(onb: Onb, model: AppViewModel, onDone: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Disables the button once tapped so a second tap cannot call createOpening twice. It is never
    // reset here.
    var saving by remember { mutableStateOf(false) }

    val notifLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
    ) { _ -> }

    val accounts = onb.accountSources()
    // A missing or unreadable balance counts as 0 instead of failing.
    val balances = accounts.map { s -> s to (onb.cents(onb.balances[s.id]) ?: 0L) }
    val cash = onb.cents(onb.cash) ?: 0L
    // Loans of zero or an unreadable amount are dropped. Other loans keep zero entries, and a
    // repeated name keeps only its last amount.
    val loans = onb.loans.mapValues { onb.cents(it.value) ?: 0L }.filterValues { it > 0 }
    val others = onb.otherLoans.associate { it.first to (onb.cents(it.second) ?: 0L) }
    // Example: 500000 cents in accounts, 100000 cash and 800000 owed give net -200000.
    val owed = loans.values.sum() + others.values.sum()
    val fromAccounts = balances.sumOf { it.second }
    // net position: what is held in accounts and cash minus everything owed
    val net = fromAccounts + cash - owed
    // Day 0 is taken in the NAIROBI zone, so it matches the local calendar whatever the device
    // zone.
    val today = LocalDate.now(NAIROBI)

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp)) {
        Spacer(Modifier.height(16.dp))
        Text(
            text = "DAY 0 · ${today.format(DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.UK)).uppercase()}",
            style = T.label.copy(color = C.marigold),
        )
        Text(
            text = "Tracking starts now.",
            style = T.title.copy(fontSize = 24.sp),
            modifier = Modifier.padding(vertical = 8.dp),
        )

        // hero: net position
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(C.indigo)
                .padding(18.dp),
        ) {
            Text("Your net position", color = Color(0xFFD9D7EA), fontSize = 12.sp)
            Text(
                "KES ${if (net < 0) "−" else ""}${Money.format(net)}",
                style = T.hero,
                color = Color.White,
            )
            Text(
                "What you have minus what you owe",
                color = Color(0xFFD9D7EA),
                fontSize = 12.sp,
            )
        }
        Spacer(Modifier.height(12.dp))

        SentiCard {
            Text(
                "Know your money. Keep it. Grow it.",
                style = T.title.copy(fontSize = 18.sp),
            )
            Spacer(Modifier.height(10.dp))
            KvRow("Money in accounts", "KES ${Money.format(balances.sumOf { it.second })}")
            if (cash > 0) KvRow("Cash on hand", "KES ${Money.format(cash)}")
            balances.forEach { (s, _) ->
                KvRow(SourceCatalog.nameFor(s), "KES ${Money.format(onb.cents(onb.balances[s.id]) ?: 0L)}")
            }
            KvRow("Loans and borrowings", "KES ${Money.format(owed)}")
            loans.forEach { (name, cents) -> KvRow(name, "KES ${Money.format(cents)}") }
            others.forEach { (name, cents) -> KvRow(name, "KES ${Money.format(cents)}") }
            // This note shows only when every starting figure sums to zero.
            if (balances.sumOf { it.second } + cash == 0L && owed == 0L) {
                Spacer(Modifier.height(4.dp))
                Text("No starting figures. That is fine. Totals appear as messages arrive.", style = T.muted)
            }
        }
        Text(
            "Messages before today are ignored. New ones are caught as they arrive.",
            style = T.small,
            modifier = Modifier.padding(vertical = 12.dp),
        )
        Spacer(Modifier.height(12.dp))
        PrimaryButton(
            text = if (saving) "Saving…" else "Go to my money",
            enabled = !saving,
            onClick = {
                saving = true
                scope.launch {
                    model.createOpening(
                        cash = cash,
                        balances = onb.accountSources().associate { it.id to (onb.cents(onb.balances[it.id]) ?: 0L) },
                        loans = loans,
                        otherLoans = others,
                    )
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // devices skip the prompt. The result callback is empty and onDone() runs
                    // right after launch, so a denial never holds up onboarding.
                    if (Build.VERSION.SDK_INT >= 33 &&
                        context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                    ) {
                        notifLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                    onDone()
                }
            },
        )
    }
}
