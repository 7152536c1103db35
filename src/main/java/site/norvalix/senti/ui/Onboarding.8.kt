package site.norvalix.senti.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Loan balances step; both Continue and Skip lead to step 6.
 */
@Composable
private fun LoansStep(o: Onb) {
    var adding by remember { mutableStateOf(false) }
    Page(
        o, "Anything you owe?",
        "Loans you already have. Repayments to these won't be counted as spending.",
        "Continue",
        onNext = { o.step = 6 },
        secondary = "Skip for now" to { o.loans.clear(); o.step = 6 }) {
        // Shows a field only for providers whose chosen flag is exactly true. Balances are stored
        // under the loan keys, so the MSHWARI flag maps to MSHWARI_LOAN.
        val scanned = buildList {
            if (o.chosen["FULIZA"] == true) add("FULIZA" to "Fuliza · outstanding now")
            if (o.chosen["MSHWARI"] == true) add("MSHWARI_LOAN" to "M-Shwari loan")
            if (o.chosen["KCB_MPESA"] == true) add("KCB_MPESA_LOAN" to "KCB M-Pesa loan")
        }
        scanned.forEach { (k, label) ->
            MoneyField(label, o.loans[k].orEmpty(), null, null) { o.loans[k] = it }
            // Timed loans only: an optional due date.
            if (k != "FULIZA" && (o.cents(o.loans[k]) ?: 0L) > 0L) {
                // Shown only once the balance parses to more than zero cents; an unparseable
                // amount counts as zero. Input is capped at 10 characters, the length of
                // YYYY-MM-DD.
                OutlinedTextField(
                    o.loanDue[k].orEmpty(), { o.loanDue[k] = it.take(10) },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                    singleLine = true, label = { Text("Due date (optional · YYYY-MM-DD)") },
                )
            }
        }
        o.otherLoans.forEach { (name, amt) ->
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(name, Modifier.weight(1f), style = T.row)
                Text("KES $amt", style = T.amount)
                // Removes by the name and amount pair, so identical entries go one per tap.
                IconButton({ o.otherLoans.remove(name to amt) }) {
                    Icon(Icons.Outlined.Close, contentDescription = "Remove")
                }
            }
        }
        Text("+ Chama or a person", modifier = Modifier.padding(vertical = 12.dp)
                .clickable { adding = true },
            color = C.indigo, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)

        SentiCard(color = C.paper) {
            MicroHeading("Heads up")
            Text("These balances are optional, but leaving them blank means any repayment " +
                    "to the loan shows up as an unexplained leak. Next we'll choose how " +
                    "Senti reads your M-Pesa alerts.",
                style = MaterialTheme.typography.bodySmall, color = C.muted)
        }
    }
    // The third value from the dialog is ignored. Only the label and amount are kept, and the
    // dialog closes after adding.
    if (adding) AddLoanDialog(
        dismiss = { adding = false },
        add = { label, amount, _ -> o.otherLoans.add(label to amount); adding = false })
}
