package site.norvalix.senti.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.data.RhythmRow
import site.norvalix.senti.ui.ColorPalette

// ─── Rhythm dialog ──────────────────────────────────────────────────────

@Composable
fun RhythmDialog(income: Boolean, sources: List<SourceDef>, onSave: (RhythmRow) -> Unit, onDismiss: () -> Unit) {
    var name by remember { mutableStateOf("") }
    // Days are kept as strings so partial input survives. Save stays disabled until both parse and
    // fall within 1..31, and that check is what the !! in onSave relies on.
    var dayFrom by remember { mutableStateOf("") }
    var dayTo by remember { mutableStateOf("") }
    var amounts by remember { mutableStateOf("") }
    // The first source is preselected. With no sources, no chip is shown and the fallback value is
    // what gets saved.
    var source by remember { mutableStateOf(sources.firstOrNull()?.id ?: "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The name is capped at 24 characters while typing and trimmed on save. Save also
                // needs it to be non-blank.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it.take(24) },
                    label = { Text(if (income) "e.g. Salary, Side hustle" else "e.g. Rent, Chama, School fees") },
                    singleLine = true,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Days of the month: digits only, at most two.
                    OutlinedTextField(
                        value = dayFrom,
                        onValueChange = { dayFrom = it.filter { c -> c.isDigit() }.take(2) },
                        modifier = Modifier.weight(1f),
                        label = { Text("From day") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = dayTo,
                        onValueChange = { dayTo = it.filter { c -> c.isDigit() }.take(2) },
                        modifier = Modifier.weight(1f),
                        label = { Text("To day") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                }
                if (!income) {
                    // Only digits and commas are kept, and Money.parse reads the result on save.
                    // Income rows hide this field, so they pass whatever amounts already holds.
                    OutlinedTextField(
                        value = amounts,
                        onValueChange = { v -> amounts = v.filter { c -> c.isDigit() || c == ',' } },
                        label = { Text("Amount") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                }
                Text("Where", style = T.small)
                ChipRow {
                    for (def in sources) {
                        // Tapping a chip selects its id. The chip matching the current source is
                        // drawn as primary.
                        AnswerChip(def.short, primary = source == def.id, onClick = { source = def.id })
                    }
                }
            }
        },
        confirmButton = {
            val from = dayFrom.toIntOrNull()
            val to = dayTo.toIntOrNull()
            TextButton(
                onClick = {
                    onSave(RhythmRow(0L, income, name.trim(), source, from!!, to!!, false, Money.parse(amounts)))
                },
                enabled = name.isNotBlank() && from != null && from in 1..31 && to != null && to in 1..31,
            ) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
    )
}

// ─── Outro ──────────────────────────────────────────────────────────────

@Composable
private fun Outro(name: String, lang: Lang, income: Int, expenses: Int, balance: Int,
                  demoRows: List<TxRow> = emptyList(), onChat: (String) -> Unit, onImport: () -> Unit,
                  syntheticData: Boolean = false, onClearSynthetic: () -> Unit = {}) {
    OnboardingOutro(
        name = name, lang = lang, income = income, expenses = expenses, balance = balance,
        demoRows = demoRows, onChat = onChat, onImport = onImport,
        syntheticData = syntheticData, onClearSynthetic = onClearSynthetic,
    )
}

@Composable
private fun GuidedImportCard(harriedNote: String, onConnect: () -> Unit, onBack: () -> Unit) {
    NoteCardDark(onBack = onBack, cta = "Connect M-Pesa", onCta = onConnect) {
        Text("yours to import", style = T.hero.copy(color = ColorPalette.brand, textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline))
        Text("when you're ready, we can connect M-Pesa and bring it all in.", style = T.body.copy(color = ColorPalette.inkOnDarkMuted))
        // The quote block appears only when there is a note to quote.
        if (harriedNote.isNotBlank()) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("yours", style = T.small.copy(color = ColorPalette.inkOnDarkMuted, fontWeight = FontWeight.Bold))
                Text("\u201C$harriedNote\u201D", fontStyle = FontStyle.Italic, style = T.body.copy(color = ColorPalette.inkOnDark, fontSize = 14.sp))
            }
        }
    }
}

@Composable
private fun OutroActionChips(onChat: (String) -> Unit) {
    // The context is read during composition because the import chip's click handler needs it for
    // the scan.
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // Horizontal scroll lets the six chips run past the screen width instead of wrapping.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(androidx.compose.foundation.rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Question chips so they read as conversation, not menu items.
        AnswerChip("How I'm doing this week", primary = true) { onChat("weekly recap") }
        // The chat receives the fixed command string, not the chip label.
        AnswerChip("Am I on track?") { onChat("where's today?") }
        AnswerChip("Set my budget") { onChat("set budget") }
        AnswerChip("Send WhatsApp") { onChat("send whatsapp") }
        // Starts an SMS import scan, then tells the chat about it.
        AnswerChip("Import messages") { AutoImport.triggerScan(ctx); onChat("import messages") }
        AnswerChip("See everything") { onChat("dashboard") }
    }
}

@Composable
private fun DemoRecordChip(withDemo: Boolean, onToggle: (Boolean) -> Unit, balance: Int, expenses: Int) {
    AnswerChip(
        if (withDemo) "Showing this month's record" else "Show me how it looks",
        primary = withDemo,
        onClick = { onToggle(!withDemo) },
    )
    // The sample card appears only while the toggle is on. Tapping the chip flips it.
    if (withDemo) {
        PlainCard(modifier = Modifier.fillMaxWidth()) {
            Text("showing ${Money.nf(12)} records", style = T.bodyStrong)
            Text("this's the sort of picture loss aversion came for.", style = T.small.copy(color = ColorPalette.inkMuted))
        }
    }
}

@Composable
private fun ChatFallbackNote(chatError: String) {
    PlainCard(modifier = Modifier.fillMaxWidth()) {
        Text("\u2606 assistant offline", style = T.bodyStrong)
        Text("couldn't reach the model \u2014 check the gemini key in settings, makes sure we're out of the pocket wifi. $chatError", style = T.small.copy(color = ColorPalette.danger))
    }
}

@Composable
private fun ChatBubble(reply: String, scope: CoroutineScope, listState: androidx.compose.foundation.lazy.LazyListState) {
    // Speak the reply when it lands, then scroll to the top.
    LaunchedEffect(reply) {
        // This block restarts only when the reply text changes. The same text arriving again does
        // not speak or scroll again.
        Voice.speak(reply)
        listState.animateScrollToItem(0)
    }
    PlainCard(modifier = Modifier.fillMaxWidth()) {
        Text(reply, style = T.body)
    }
}

@Composable
private fun AliveRow(items: List<String>) {
    // The float runs from 0 to items.size over 2.6 s per item and then restarts, so each entry
    // shows for about 2.6 s. With 3 items, one cycle lasts 7800 ms and the value passes through 0,
    // 1 and 2.
    val idx = rememberInfiniteTransition(label = "alive").animateFloat(
        initialValue = 0f,
        targetValue = items.size.toFloat(),
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = items.size * 2_600, easing = LinearEasing), repeatMode = RepeatMode.Restart),
        label = "alive-i",
    )
    PlainCard(modifier = Modifier.fillMaxWidth()) {
        // The modulo folds a value of exactly items.size back to 0, and maxOf keeps an empty list
        // from dividing by zero. getOrNull then gives null for an empty list, which falls back to
        // blank text.
        val text = items.getOrNull(idx.value.toInt() % maxOf(1, items.size)) ?: ""
        // Crossfade is keyed on the text, so it fades for 320 ms only when the index moves to a
        // different string.
        Crossfade(targetState = text, animationSpec = tween(durationMillis = 320), label = "alive-fade") { show ->
            Text(show, style = T.small.copy(color = ColorPalette.inkSoft))
        }
    }
}
