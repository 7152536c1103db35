/*
 * Shows the user's loans as a header card with the total owed and this month's borrowing cost, one
 * card per lender, then a quarantine section and an add-loan button. Balances, draws and loan txns
 * are collected from the view model as Compose state, so the screen recomposes when any of them
 * changes. Each lender card works out its amount owed, nearest due date, uses this month and cost
 * from those three sources. The addLoan flag opens the add dialog, and the dialog's callback
 * clears it.
 */
package site.norvalix.senti.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.format.DateTimeFormatter
import java.util.Locale
import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.Parser
import site.norvalix.senti.core.Sources
import site.norvalix.senti.data.Status
import site.norvalix.senti.data.Txn

/** Loans per lender: what is owed, due dates, how often a loan was used this
 *  month and what borrowing cost this month. */
@Composable
fun LoansScreen(vm: AppViewModel) {
    val balances by vm.balances.collectAsState()
    val draws by vm.draws.collectAsState()
    val loanTxns by vm.loanTxns.collectAsState()
    // Remembered across recompositions, so the dialog stays open until dismiss or add clears the
    // flag.
    var addLoan by remember { mutableStateOf(false) }
    val month = vm.month

    /** Borrowing cost of a lender's posted txns: the non-principal part of
     *  repayments plus any upfront cost. */
    fun costOf(txns: List<Txn>, lender: String): Long =
        txns.filter { it.lender == lender && it.status == Status.POSTED }
            .sumOf { (if (it.type == "LOAN_REPAID") it.amount - (it.principalPart ?: it.amount) else 0L) + it.upfrontCost }

    // Only balance entries keyed with the loan: prefix count as loan accounts.
    val loans = balances.filterKeys { it.startsWith("loan:") }
    // Lenders with a loan account or a recorded draw.
    val lenders = loans.keys.map { it.removePrefix("loan:") }
        .union(draws.map { it.lender }).toList()
    // The sum is negated to give what is owed, for example balances of -3000 and -2000 give 5000;
    // a net credit is shown as 0 below.
    val owedTotal = -loans.values.sum()
    // Txns from the month start up to, not including, the next month's start.
    val thisMonth = loanTxns.filter { it.time >= month.from && it.time < month.to }
    // Sums costOf over the listed lenders only. For example, a posted LOAN_REPAID of 1100 with
    // principalPart 1000 and upfrontCost 0 adds 100, while a null principalPart makes that
    // repayment add nothing.
    val feesThisMonth = lenders.sumOf { costOf(thisMonth, it) }

    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text("Loans", modifier = Modifier.padding(start = 4.dp, bottom = 4.dp), style = T.title)
            Column(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFF4A2D7A))
                    .padding(18.dp)
            ) {
                Text("You owe", color = Color(0xFFE5DAF5), fontSize = 12.sp)
                Text("KES ${Money.format(owedTotal.coerceAtLeast(0))}", color = Color.White, style = T.hero)
                Text("Cost of borrowing in ${month.label}: " +
                    "KES ${Money.format(feesThisMonth)}",
                    color = Color(0xFFE5DAF5), fontSize = 12.sp)
            }
        }
        items(lenders) { lender ->
            val owed = -(balances[Accounts.loan(lender)] ?: 0L)
            // Name from the first draw, else the known lender name
            val drawRows = draws.filter { it.lender == lender }
            // The first draw row's label names the card. A null label, or no draws at all, falls
            // back to the Sources.lenders entry and then to the key without its OTHER: prefix.
            val latest = drawRows.firstOrNull()
            val name = latest?.label
                ?: (Sources.lenders[lender] ?: lender.removePrefix("OTHER:"))
            val uses = thisMonth.count { it.lender == lender && it.type == "LOAN_DRAWN" }
            // Earliest due date among draws with something remaining. It is null when there are
            // none, and then the due text is dropped.
            val due = drawRows.filter { it.remaining > 0 }.mapNotNull { it.due }.minOrNull()
            // Only the lender's first loan txn is checked, and the tick line shows only when its
            // verified flag is 1.
            val commentary = loanTxns.firstOrNull { it.lender == lender }
                ?.let { if (it.verified == 1) "✓ Matches the latest $name message" else null }
            SentiCard {
                Row {
                    Text(name, modifier = Modifier.weight(1f), style = T.row)
                    Text(Money.format(owed.coerceAtLeast(0)), color = C.loan, style = T.amount)
                }
                // listOfNotNull drops a null due date and a zero use count, but the fee part
                // always stays, giving text such as "Due 5 Mar · Used 1 time this month · fee KES
                // …".
                val bits = listOfNotNull(
                    due?.let { "Due ${localTime(it).format(DateTimeFormatter.ofPattern("d MMM", Locale.UK))}" },
                    if (uses > 0) "Used $uses time${if (uses == 1) "" else "s"} this month" else null,
                    "fee KES ${Money.format(costOf(thisMonth, lender))} counted as spending",
                )
                Text(bits.joinToString(" · "), modifier = Modifier.padding(vertical = 6.dp), style = T.small)
                // Held at 1 or more so the division below never divides by zero; for example, 3000
                // owed of 5000 drawn fills the bar to 0.6.
                val totalDrawn = drawRows.sumOf { it.amount }.coerceAtLeast(1)
                Bar(owed.toFloat() / totalDrawn, C.loan)
                if (commentary != null) {
                    Text(commentary, color = C.income,
                        fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
                }
            }
        }
        item {
            SentiCard(color = C.paper) { QuarantineSection(vm) }
            Spacer(Modifier.height(8.dp))
            SecondaryButton("+ Add a loan", onClick = { addLoan = true })
        }
    }
    if (addLoan) {
        // Keyed on vm so the callback is reused across recompositions. A blank due string becomes
        // a null due date.
        val onAdd = remember(vm) {
            { label: String, amount: String, due: String ->
                Money.parse(amount)?.let { amt ->
                    vm.addLoan(label, amt, due.takeIf { it.isNotBlank() }
                        ?.let { Parser.parseTime(it, null) })
                }
                // This also runs when the amount fails to parse, so the dialog closes without
                // calling vm.addLoan.
                addLoan = false
            }
        }
        AddLoanDialog(dismiss = { addLoan = false }, add = onAdd)
    }
}
