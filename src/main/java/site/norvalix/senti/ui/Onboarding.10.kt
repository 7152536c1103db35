package site.norvalix.senti.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.data.RhythmRow

@Composable
private fun rhythmStepContent(onb: Onb, state: MutableState<Boolean>) {
    SectionLabel("Money coming in")
    onb.rhythm.filter { it.income }.forEach { row ->
        RhythmCard(row = row, onb = onb, onRemove = { onb.rhythm.remove(row) })
    }
    Text("+ Add income",
        // tappable row to add something expected
        modifier = Modifier.padding(vertical = 8.dp).clickable { state.value = true },
        fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = C.indigo)

    SectionLabel("Regular payments (optional)")
    // Every row not marked as income lands here, so the two lists never overlap.
    onb.rhythm.filter { !it.income }.forEach { row ->
        RhythmCard(row = row, onb = onb, onRemove = { onb.rhythm.remove(row) })
    }
    // Sets the flag to false, the counterpart of true on the income row.
    Text("+ Add a payment",
        modifier = Modifier.padding(vertical = 8.dp).clickable { state.value = false },
        fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = C.indigo)

}

@Composable
private fun RhythmCard(row: RhythmRow, onb: Onb, onRemove: () -> Unit) {
    SentiCard(modifier = Modifier.padding(bottom = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(row.label, style = T.row)
                // Weekly rows show no day range, so dayFrom and dayTo are only read otherwise.
                Text(
                    if (row.weekly) "Every week"
                    else "Usually between the ${row.dayFrom}${suffix(row.dayFrom)} and ${row.dayTo}${suffix(row.dayTo)}",
                    style = T.small)
            }
            // Falls back to the raw source id when no defined source matches it.
            row.source?.let { sid ->
                val def: SourceDef? = onb.sourceDefs().firstOrNull { it.id == sid }
                Tag(def?.short ?: sid, C.move, C.moveBg)
            }
            row.amount?.let { Text(Money.format(it), style = T.amount,
                modifier = Modifier.padding(start = 8.dp)) }
            IconButton(onClick = onRemove) {
                Icon(Icons.Outlined.Close, contentDescription = "Remove this", tint = C.inkFaint)
            }
        }
    }
}

/**
 * Checks 11 to 13 before the last digit, so 11, 12 and 13 get "th" rather than "st", "nd", "rd",
 * while 21 gives "21st" and 22 gives "22nd".
 */
fun suffix(d: Int): String {
    if (d in 11..13) return "th"
    return when (d % 10) { 1 -> "st"; 2 -> "nd"; 3 -> "rd"; else -> "th" }
}
