package site.norvalix.senti.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.SourceKind

@Composable
private fun SourceToggle(
    def: SourceDef, checked: Boolean, subtitle: String, onChange: (Boolean) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // def.short must not be empty: first() throws on an empty string. Mobile sources get the
        // income background, all other kinds the move background.
        Letter(
            def.short.first().toString(),
            C.indigo,
            if (def.kind == SourceKind.MOBILE) C.incomeBg else C.moveBg,
            34.dp,
        )
        Spacer(Modifier.width(12.dp))
        // Weight 1f takes the leftover width, so the switch stays at the right edge.
        Column(Modifier.weight(1f)) {
            Text(def.label, style = T.row)
            Text(subtitle, style = T.small)
        }
        Switch(
            checked, onChange,
            colors = SwitchDefaults.colors(checkedTrackColor = C.income),
        )
    }
}

/** Add a SACCO (or other bank) by its exact sender name. */
@Composable
fun AddSenderDialog(dismiss: () -> Unit, add: (sender: String, display: String) -> Unit) {
    // State lives only while the dialog is composed, so reopening starts with empty fields.
    var sender by remember { mutableStateOf("") }
    var display by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            TextButton(
                { add(sender.trim(), display.ifBlank { sender.trim() }) },
                enabled = sender.isNotBlank(),
            ) { Text("Add") }
        },
        dismissButton = { TextButton(dismiss) { Text("Cancel") } },
        title = { Text("Add a SACCO or bank") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "A SACCO or another bank. Use the sender name exactly as it shows in " +
                        "your messages.",
                    style = T.small,
                )
                OutlinedTextField(
                    sender, { sender = it.take(30) },
                    label = { Text("Sender name") }, singleLine = true,
                )
                OutlinedTextField(
                    display, { display = it.take(20) },
                    label = { Text("Name to show (optional)") }, singleLine = true,
                )
            }
        },
    )
}
