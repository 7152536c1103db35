package site.norvalix.senti.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.SourceKind
import site.norvalix.senti.data.RhythmRow

@Composable
fun RhythmDialog(income: Boolean, sources: List<SourceDef>, dismiss: () -> Unit, add: (RhythmRow) -> Unit) {
    // remember has no keys, so these defaults are taken from income at first composition only. If
    // income changes later, the values already held are kept. They are held as strings for
    // editing.
    val label = remember { mutableStateOf(if (income) "Salary" else "") }
    val anchor = remember { mutableStateOf(if (income) "25" else "1") }
    val payday = remember { mutableStateOf(if (income) "28" else "5") }
    val amount = remember { mutableStateOf("") }
    // Default to the first BANK source, otherwise the first source.
    val sourceId = remember {
        // Null when sources is empty. It is picked once, so a later change to sources does not
        // move it.
        mutableStateOf<String?>(sources.firstOrNull { it.kind == SourceKind.BANK }?.id ?: sources.firstOrNull()?.id)
    }
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = { rhythmDialogLambda15(add, income, anchor, payday, label, sourceId, amount) },
        dismissButton = { rhythmDialogLambda16(dismiss) },
        title = { RhythmDialogTitle(income) },
        text = { rhythmDialogLambda18(income, label, anchor, payday, amount, sources, sourceId) },
    )
}

private fun rhythmDialogLambda1(label: MutableState<String>): String = label.value

private fun rhythmDialogLambda4(anchor: MutableState<String>): String = anchor.value

private fun rhythmDialogLambda7(payday: MutableState<String>): String = payday.value

private fun rhythmDialogLambda10(amount: MutableState<String>): String = amount.value

private fun rhythmDialogLambda13(sourceId: MutableState<String?>): String? = sourceId.value

@Composable
private fun RhythmDialogTitle(income: Boolean) {
    Text(if (income) "Add income" else "Add a regular payment")
}
