package site.norvalix.senti.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.Sources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Day-zero card content: one row per tracked source, then cash and loans when present.
@Composable
private fun ColumnScope.Day0Snapshot(
    balances: List<Pair<SourceDef, Long>>,
    cash: Long,
    loanTotal: Long,
    loans: Map<String, Long>,
    manualLoans: Map<String, Long>,
    onb: Onb
) {
    // A source shows a dash and "From its first message" when onb.cents gives null for its entered
    // balance; the paired amount is then not displayed.
    balances.forEach { (def, amount) ->
        val noBalance = onb.cents(onb.balances[def.id]) == null
        // def.short must be non-empty, since first() throws on an empty string.
        SnapRow(
            def.short.first().toString(),
            def.label,
            if (noBalance) "From its first message" else "Balance",
            if (noBalance) "—" else Money.format(amount),
            C.ink
        )
    }
    // Cash and loan rows appear only for positive totals; zero hides them.
    if (cash > 0) {
        SnapRow("C", "Cash", "Estimate", Money.format(cash), C.ink)
    }
    if (loanTotal > 0) {
        // Known lender ids show their Sources.lenders name, unknown ones their raw key, then
        // manual loan names follow; the total carries a minus sign.
        SnapRow(
            "L",
            "Loans",
            (loans.keys.map { Sources.lenders[it] ?: it } + manualLoans.keys).joinToString(", "),
            "−" + Money.format(loanTotal),
            C.loan
        )
    }
}

// Marks the step busy and runs the day-zero save off the main thread.
private fun day0Confirm(
    scope: kotlinx.coroutines.CoroutineScope, busy: MutableState<Boolean>,
    model: AppViewModel, ctx: Context, onb: Onb,
    cashCentsNum: Long, loans: Map<String, Long>, manualLoans: Map<String, Long>,
    notifLauncher: ManagedActivityResultLauncher<String, Boolean>,
    onConfirm: () -> Unit
) {
    // busy is already true before the save coroutine starts.
    busy.value = true
    scope.launch(Dispatchers.IO) { saveDay0(model, ctx, onb, cashCentsNum, loans, manualLoans, notifLauncher, onConfirm) }
}

@Composable
private fun SnapRow(
    letter: String, title: String, sub: String, amount: String, color: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Letter(letter, size = 32.dp)
        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the text column take the leftover width, keeping the amount at the right
        // edge.
        Column(Modifier.weight(1f)) {
            Text(title, style = T.row)
            Text(sub, style = T.small)
        }
        Text(amount, color = color, style = T.amount)
    }
}
