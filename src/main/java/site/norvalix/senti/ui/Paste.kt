/*
 * Collects pasted or shared message text, plus an optional source account, and hands both to the
 * view model's paste call, then shows a summary of what that call reported. The draft, selected
 * account, result message and busy flag live in remembered Compose state. The text field,
 * clipboard link and account chips only write the draft and selection. The Add button starts the
 * paste and sets busy, and the result callback clears busy, writes the message and empties the
 * draft when something was added.
 */
package site.norvalix.senti.ui

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import site.norvalix.senti.data.Origin
import site.norvalix.senti.data.Status

/** Screen for pasting transaction messages and adding them. */
@Composable
fun PasteScreen(vm: AppViewModel, initial: String?, back: () -> Unit) {
    val ctx = LocalContext.current
    val sources by vm.sources.collectAsState()
    // remember has no key, so a shared initial text seeds the draft once and later changes to
    // initial are not picked up.
    var draft by remember { mutableStateOf(initial.orEmpty()) }
    var selected by remember { mutableStateOf<String?>(null) }          // null = auto-detect
    var message by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().imePadding()) {
        ScreenTitle("Add messages", back)
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            Text(
                "Paste one or many transaction messages. Senti reads them exactly as it would from your inbox, " +
                    "and drops any it has already seen.",
                style = T.small,
            )
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = draft, onValueChange = { draft = it; message = null },
                modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp),
                label = { Text("Messages") },
            )
            Text(
                "Paste from clipboard",
                style = T.small.copy(color = C.indigo),
                modifier = Modifier.padding(vertical = 10.dp).clickable {
                    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Only the first clip item is read. An empty clipboard gives null and leaves
                    // the draft as it was, while a found text replaces the draft rather than
                    // appending to it.
                    val text = cm.primaryClip?.getItemAt(0)?.coerceToText(ctx)?.toString()
                    if (text != null) draft = text
                },
            )
            Text("Which account? (Senti guesses M-Pesa messages by themselves)", style = T.small)
            Spacer(Modifier.height(6.dp))
            ChipRow {
                AnswerChip("Guess", selected == null) { selected = null }
                // The chip is marked by comparing source ids, so picking a source sends its id as
                // selected.
                sources.forEach { s -> AnswerChip(s.short, selected == s.id) { selected = s.id } }
            }
            message?.let {
                Spacer(Modifier.height(12.dp))
                SentiCard(color = C.incomeBg, border = C.incomeBg) {
                    Text(it, style = T.body)
                }
            }
        }
        Column(Modifier.padding(16.dp)) {
            PrimaryButton(
                if (busy) "Reading…" else "Add",
                enabled = draft.isNotBlank() && !busy,
            ) {
                busy = true
                // Any non-null initial, even an empty string, marks the paste as SHARE, and that
                // holds after the user edits the text.
                vm.paste(draft, selected, origin = if (initial != null) Origin.SHARE else Origin.PASTE) { r ->
                    busy = false
                    message = buildString {
                        // For example, 3 added, 2 duplicates, 0 ignored and two added items in
                        // REVIEW give "Added 3. 2 already seen. 2 need your eye."
                        append(if (r.added.isEmpty()) "Nothing new added." else "Added ${r.added.size}.")
                        if (r.duplicates > 0) append(" ${r.duplicates} already seen.")
                        if (r.ignored > 0) append(" ${r.ignored} not recognised as a transaction from your sources.")
                        val review = r.added.count { it.status == Status.REVIEW || it.status == Status.AI_PENDING }
                        if (review > 0) append(" $review need${if (review == 1) "s" else ""} your eye.")
                    }
                    // The draft is kept when nothing was added, so the user can change the account
                    // or the text and try again.
                    if (r.added.isNotEmpty()) draft = ""
                }
            }
        }
    }
}
