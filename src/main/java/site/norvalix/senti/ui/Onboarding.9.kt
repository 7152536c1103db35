package site.norvalix.senti.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import site.norvalix.senti.core.Money

@Composable
fun AddLoanDialog(dismiss: () -> Unit, add: (String, String, String) -> Unit) {
    var name by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    var next by remember { mutableStateOf("") }
    // Add is enabled only for a non-blank name and an amount Money.parse accepts. The date goes
    // out unchecked, and the name is trimmed only at that point.
    androidx.compose.material3.AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            TextButton(
                onClick = { add(name.trim(), amount, next) },
                enabled = name.isNotBlank() && Money.parse(amount) != null,
                content = { androidx.compose.material3.Text("Add") },
            )
        },
        dismissButton = { TextButton(dismiss, content = { androidx.compose.material3.Text("Cancel") }) },
        title = { androidx.compose.material3.Text("A loan to remind") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                // Trailing spaces count toward the 30-character cap, because trimming happens only
                // on Add.
                OutlinedTextField(name, { name = it.take(30) }, label = { androidx.compose.material3.Text("Name") }, singleLine = true)
                // Only digits, '.' and ',' survive typing or pasting, so "350 kr" becomes "350".
                // Money.parse still judges the result.
                OutlinedTextField(
                    amount,
                    { v -> amount = v.filter { it.isDigit() || it == '.' || it == ',' } },
                    label = { androidx.compose.material3.Text("Installment (e.g. 350)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
                // Ten characters is the length of YYYY-MM-DD. The format itself is not enforced.
                OutlinedTextField(
                    next, { next = it.take(10) },
                    label = { androidx.compose.material3.Text("Next installment date (YYYY-MM-DD)") },
                    singleLine = true,
                )
            }
        },
    )
}

// -- Screens and steps --------------------------------------------------------

@Composable
private fun RhythmStep(onb: Onb) {
    // null while no dialog is open; otherwise the kind of row being added
    var adding by remember { mutableStateOf<Boolean?>(null) }
    // Continue always advances, even with no rows added.
    Page(
        onb, "When does money move?",
        "Senti uses this only to time reminders. It stays on this phone.",
        "Continue", onContinue = { onb.step = 7 },
    ) {
        onb.rhythm.forEachIndexed { i, r ->
            GlassCard(Modifier.fillMaxWidth()) { Column(Modifier.padding(12.dp)) { androidx.compose.material3.Text(r.label, style = MaterialTheme.typography.titleMedium); androidx.compose.material3.Text(r.scheduleHuman()) }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SecondaryButton("+ Recurring", { adding = true }, Modifier.weight(1f))
            SecondaryButton("+ Loan", { adding = false }, Modifier.weight(1f))
        }
    }
    // true from "+ Recurring" and false from "+ Loan" is passed on as isIncome. Both callbacks set
    // adding back to null, so the dialog closes after a cancel and after a row is appended to
    // onb.rhythm.
    adding?.let { isIncome ->
        val sources = onb.sourceDefs()
        RhythmDialog(isIncome, sources, { adding = null }, { onb.rhythm.add(it); adding = null })
    }
}
