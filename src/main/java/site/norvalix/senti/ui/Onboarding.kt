/*
 * Runs first-run setup as a numbered sequence of full-screen steps that all read and write one
 * shared Onb object: a welcome page, a name, the money sources to track, SMS access, starting
 * balances, existing loans, expected money movements and a day-zero summary. Onboarding picks the
 * screen from onb.step. Each step moves forward by setting that field, and the on-screen back
 * arrow and the system back gesture move back by decreasing it. Most steps share the Page layout,
 * which keeps the action buttons below a scrolling body. Small dialogs collect custom senders,
 * personal loans and rhythm rows and hand each result to a callback that appends it to the shared
 * state. The last step totals what was entered and hands the save, with onDone, to runDay0 on a
 * background coroutine.
 */
package site.norvalix.senti.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.SourceKind
import site.norvalix.senti.core.Sources
import site.norvalix.senti.data.RhythmRow
import site.norvalix.senti.sms.hasSmsAccess

/**
 * Shows one screen per value of onb.step. Values 0 to 6 map to the named steps, and any other
 * value, including the 7 set by RhythmStep, shows the day-zero summary. Passing state lets a
 * caller hold the step and answers outside this composable. With null, a remembered Onb is used
 * for as long as this composable stays in composition.
 */
@Composable
fun Onboarding(vm: AppViewModel, state: Onb? = null, onDone: () -> Unit) {
    // Without an external state, keep a local one across recompositions
    val onb = state ?: remember { Onb() }
    // The system back gesture is only taken over after the welcome page. On step 0 it is left to
    // the host; on later steps it goes back one step, just like the arrow that Page draws.
    BackHandler(enabled = onb.step > 0) { onb.step -= 1 }
    // imePadding keeps the content above the on-screen keyboard, so Page's buttons stay reachable
    // while a field is being typed in.
    Box(Modifier.fillMaxSize().background(C.paper).imePadding(), Alignment.TopStart) {
        when (onb.step) {
            0 -> Welcome { onb.step = 1 }
            1 -> NameStep(onb)
            2 -> SourcesStep(onb)
            3 -> AccessStep(onb)
            4 -> BalancesStep(onb)
            5 -> LoansStep(onb)
            6 -> RhythmStep(onb)
            else -> Day0Step(onb, vm, onDone)
        }
    }
}

/**
 * Shared frame for the steps. A null onb hides the back arrow, which is how the welcome page
 * avoids stepping to -1. enabled affects only the primary button. secondary, when given, is a
 * label paired with its click handler, and footer is small centred text under the buttons.
 */
@Composable
private fun Page(
    onb: Onb?,
    title: String,
    sub: String?,
    button: String,
    enabled: Boolean = true,
    secondary: Pair<String, () -> Unit>? = null,
    footer: String? = null,
    onNext: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the scrolling body whatever height the button column leaves, so long
        // content scrolls instead of pushing the buttons off screen.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
        ) {
            if (onb != null) {
                // Same effect as the system back gesture handled in Onboarding: the step goes down
                // by one.
                IconButton(
                    onClick = { onb.step-- },
                    modifier = Modifier.padding(top = 8.dp),
                ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = C.ink) }
            }
            Text(title, style = T.title.copy(fontSize = 24.sp), modifier = Modifier.padding(top = 8.dp))
            if (sub != null) {
                Text(
                    sub,
                    style = T.body.copy(color = C.muted),
                    modifier = Modifier.padding(top = 6.dp, bottom = 12.dp),
                )
            }

            content()
            // Leaves room after the last item, so the end of the content can scroll clear of the
            // button area.
            Spacer(Modifier.height(24.dp))
        }
        // The buttons sit outside the scrolling column, so they stay at the bottom whatever the
        // length of the content.
        Column(Modifier.padding(20.dp)) {
            PrimaryButton(button, enabled = enabled, onClick = onNext)
            if (secondary != null) {
                Spacer(Modifier.height(10.dp))
                SecondaryButton(secondary.first, onClick = secondary.second)
            }
            if (footer != null) {
                Text(
                    footer,
                    style = T.small,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                )
            }
        }
    }
}

/**
 * Draws a small circle centred inside a larger one, beside the app name. dark switches the name to
 * white; otherwise it uses the regular text colour.
 */
@Composable
fun Logo(dark: Boolean = false) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.size(28.dp).clip(CircleShape).background(C.marigold),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier.size(12.dp).clip(CircleShape).background(C.indigo),
            )
        }
        Spacer(Modifier.width(8.dp))
        Text("Senti", color = if (dark) Color.White else C.ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}


/**
 * The welcome page passes a null onb, so it has no back arrow. Its title is empty and it has no
 * subtitle; all of its visible text comes from welcomeContent.
 */
@Composable
private fun Welcome(next: () -> Unit) { Page(null, title = "", sub = null, button = "Get started", onNext = next, content = welcomeContent) }

/**
 * One promise line: a check icon beside a title with a smaller subtitle under it.
 */
@Composable private fun Promise(title: String, sub: String) {
    Row(modifier = Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.Top) {
        Icon(Icons.Default.Check, null, modifier = Modifier.size(18.dp), tint = C.income)
        Spacer(Modifier.width(10.dp))
        Column(horizontalAlignment = Alignment.Start) { Text(title, style = T.row); Text(sub, style = T.small) }
    }
}

/**
 * Kept as a composable lambda value so it can be passed straight into Page's content slot. Being
 * internal, code elsewhere in the module can use it too.
 */
internal val welcomeContent: @Composable () -> Unit = {
    Spacer(Modifier.height(32.dp))
    Logo()
    Spacer(Modifier.height(36.dp))
    Text(
        "Every shilling,\naccounted for.",
        color = C.indigo,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 36.sp
    )
    Text(
        "M-Pesa and your bank, in one honest picture.",
        modifier = Modifier.padding(top = 10.dp),
        style = T.body
    )
    Spacer(Modifier.height(48.dp))
    Promise("We never keep your data.", "Everything stays on this phone.")
    Promise("We read only the senders you pick.", "Personal messages are never opened.")
    Promise("No account. Just a name.", "Delete the app and everything goes.")
}

/**
 * Continue stays disabled while the name is empty or only whitespace. When enabled, it jumps
 * straight to step 2.
 */
@Composable private fun NameStep(s: Onb) = Page(
    s,
    title = "What should we call you?",
    sub = "A first name or a nickname. No account, phone number or email.",
    button = "Continue", enabled = s.name.isNotBlank(), onNext = { s.step = 2 },
    footer = "By continuing you accept the Terms and Privacy notice",
) {
    NameField(s)
}

@Composable
private fun NameField(state: Onb) {
    // Every change is cut to 30 characters, so pasting a longer name keeps only its first 30.
    OutlinedTextField(
        value = state.name,
        onValueChange = { state.name = it.take(30) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("e.g. Wanjiru") },
        singleLine = true,
    )
    Text(
        "It stays on this phone and is only used to greet you.",
        style = T.small,
        modifier = Modifier.padding(top = 6.dp),
    )
}

/**
 * Lists the built-in mobile money and bank sources as switches bound to state.chosen by source id,
 * plus the user's own senders from state.custom. The button label counts the switches that are on
 * plus every custom sender. For example, M-Pesa and KCB on with one custom sender reads "Continue
 * · 3 selected". Whether the button is enabled depends on state.sourceDefs().
 */
@Composable
private fun SourcesStep(state: Onb) {
    // Whether the add-sender dialog is open. Both dialog callbacks set it back to false.
    val adding = remember { mutableStateOf(false) }
    val summary = "Continue · ${state.chosen.count { it.value } + state.custom.size} selected"
    Page(
        onb = state,
        title = "Where does your money live?",
        sub = "Pick every place you use. Senti will only read messages from these senders.",
        button = summary,
        enabled = state.sourceDefs().isNotEmpty(),
        onNext = { state.step = 3 },
    ) {
        SectionLabel("Mobile money")
        SentiCard {
            // Fuliza is tied to M-Pesa. Switching M-Pesa off also switches Fuliza off, and
            // switching Fuliza on also switches M-Pesa on, so these switches never leave Fuliza on
            // alone. A source with a ridesOn value shows "Comes with M-Pesa" instead of its first
            // sender. Dividers go between rows only.
            listOf(Sources.MPESA, Sources.FULIZA, Sources.MSHWARI, Sources.KCB_MPESA).forEachIndexed { i, def ->
                if (i > 0) HorizontalDivider(color = C.line)
                SourceToggle(
                    def = def,
                    checked = state.chosen[def.id] == true,
                    subtitle = if (def.ridesOn != null) "Comes with M-Pesa" else "Sender: ${def.senders.first()}",
                    onChange = { on ->
                        state.chosen[def.id] = on
                        if (def.id == "MPESA" && !on) state.chosen["FULIZA"] = false
                        if (def.id == "FULIZA" && on) state.chosen["MPESA"] = true
                    },
                )
            }
        }
        SectionLabel("Banks")
        SentiCard {
            // Bank switches have no links between them; each one writes only its own entry in
            // state.chosen.
            listOf(Sources.KCB, Sources.EQUITY, Sources.IANDM).forEachIndexed { i, def ->
                if (i > 0) HorizontalDivider(color = C.line)
                SourceToggle(def, state.chosen[def.id] == true, "Sender: ${def.senders.first()}",
                    onChange = { on -> state.chosen[def.id] = on })
            }
            // Custom senders are always on; switching one off removes it.
            state.custom.forEach { def ->
                HorizontalDivider(color = C.line)
                // Switching a custom row off removes that definition from state.custom, so the row
                // disappears on the next recomposition and drops out of the count in the button
                // label.
                SourceToggle(def, checked = true, subtitle = "Sender: ${def.senders.first()}",
                    onChange = { on -> if (!on) state.custom.remove(def) })
            }
        }
        Text(
            "+ Add another sender",
            modifier = Modifier.padding(vertical = 14.dp).clickable { adding.value = true },
            color = C.indigo, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        )
    }
    // The dialog is composed after Page rather than inside its content, so it is not part of the
    // scrolling body.
    if (adding.value) {
        // Custom ids are numbered from the current list size: the first sender added gets CUSTOM_1
        // and the second gets CUSTOM_2.
        AddSenderDialog(
            dismiss = { adding.value = false },
            add = { name, sender ->
                state.custom.add(Sources.custom("CUSTOM_${state.custom.size + 1}", name, sender))
                adding.value = false
            },
        )
    }
}

/**
 * One source row: a letter badge from the first character of def.short, the label above the
 * subtitle, and a switch. The badge background depends on whether the source kind is MOBILE.
 */
@Composable
private fun SourceToggle(
    def: SourceDef, checked: Boolean, subtitle: String, onChange: (Boolean) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Letter(
            def.short.first().toString(),
            C.indigo,
            if (def.kind == SourceKind.MOBILE) C.incomeBg else C.moveBg,
            34.dp,
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(def.label, style = T.row)
            Text(subtitle, style = T.small)
        }
        // The switch holds no state of its own. It only changes position when the caller updates
        // whatever checked is read from.
        Switch(
            checked, onChange,
            colors = SwitchDefaults.colors(checkedTrackColor = C.income),
        )
    }
}

/** Add a SACCO (or other bank) by its exact sender name. */
@Composable
fun AddSenderDialog(dismiss: () -> Unit, add: (display: String, sender: String) -> Unit) {
    // Both fields are remembered only while the dialog is in composition, so they start empty each
    // time it opens.
    var sender by remember { mutableStateOf("") }
    var display by remember { mutableStateOf("") }
    // Add is enabled once the sender has any non-space text. The sender is passed trimmed. The
    // display name is passed as typed, or as the trimmed sender when left blank, so a sender of "
    // MYSACCO " with no display name adds "MYSACCO" for both.
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            TextButton(
                { add(display.ifBlank { sender.trim() }, sender.trim()) },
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
                // The sender name is capped at 30 characters and the display name at 20.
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

// The access step that asks for SMS permission, and the add-sender dialog's buttons.

@Composable
private fun AccessStep(onb: Onb) {
    // Read during composition, because hasSmsAccess is called later from the button's click
    // handler, where composition locals cannot be read.
    val context = LocalContext.current
    // The result map is keyed by permission name. Only READ_SMS decides the mode, so a grant of
    // RECEIVE_SMS alone still leaves manual mode on. Whatever the answer, the flow moves on to the
    // balances step.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { res ->
        // Granted = automatic mode; denied = fall back to manual share/paste.
        onb.manual = res[Manifest.permission.READ_SMS] != true
        onb.step = 4
    }

    // There are three ways forward. The primary button asks for access, or skips the prompt when
    // access is already held. The secondary button picks manual mode without asking. The launcher
    // callback handles the answer to the prompt.
    Page(
        onb,
        title = "Let Senti catch your transaction messages",
        sub = null,
        button = "Allow message access",
        secondary = "I'll add messages myself" to { onb.manual = true; onb.step = 4 },
        footer = "Manual mode: share or paste messages into Senti",
        onNext = {
            if (hasSmsAccess(context)) {
                // Access is already held, so no system prompt is shown and automatic mode is set
                // directly.
                onb.manual = false
                onb.step = 4
            } else {
                // Both SMS permissions are requested in one call. The answer arrives in the
                // launcher callback above, which sets the mode and advances the step.
                launcher.launch(
                    arrayOf(
                        Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS,
                    ),
                )
            }
        },
    ) {
        Box(
            Modifier.size(56.dp).clip(RoundedCornerShape(14.dp)).background(C.goldBg),
            contentAlignment = Alignment.Center,
        ) { Text("\u2709", fontSize = 24.sp) }
        Text(
            "Android will ask to allow SMS access. Senti filters by sender before reading anything.",
            modifier = Modifier.padding(vertical = 12.dp),
            style = T.body.copy(color = C.muted),
        )
        SentiCard {
            ChipRow {
                // Each chosen source shows its first sender, or its short name when it has no
                // senders.
                onb.sourceDefs().forEach { Tag(it.senders.firstOrNull() ?: it.short, C.ink, C.cashBg) }
            }
            Spacer(Modifier.height(10.dp))
            Text("✓ Only these senders are read", color = C.income, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Text("✓ Only messages from today onward", color = C.income, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Text("✕ Never personal chats or OTPs from others", color = C.alert, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            HorizontalDivider(Modifier.padding(vertical = 8.dp), color = C.line)
            Text(
                "Android's prompt will say \"send and view\". Senti never sends a message.",
                style = T.small,
            )
        }
    }
}

// Confirm button of the add-sender dialog; enabled only when both fields have text.
@Composable
private fun AddSenderConfirmButton(
    onAdd: (senderId: String, hint: String) -> Unit,
    senderId: MutableState<String>,
    hint: MutableState<String>
) {
    TextButton(
        onClick = remember(onAdd) { { confirmAddSender(onAdd, senderId, hint) } },
        enabled = senderId.value.isNotBlank() && hint.value.isNotBlank(),
    ) { Text("Add") }
}

private fun confirmAddSender(onAdd: (String, String) -> Unit, senderId: MutableState<String>, hint: MutableState<String>) {
    onAdd(senderId.value.trim(), hint.value.trim())
}

@Composable
private fun AddSenderDismissButton(onDismiss: () -> Unit) {
    TextButton(onDismiss) { Text("Cancel") }
}

/**
 * Collects one starting balance per account source as text in onb.balances. onb.balanceFrom holds
 * the note shown under each field.
 */
@Composable
private fun BalancesStep(onb: Onb) {
    // Unless the user types the balances, prefill them once in the background.
    val context = LocalContext.current
    // Keyed on Unit, the effect runs each time this step enters composition. Coming back to the
    // step reruns it, and the non-empty check then leaves the balances already present untouched.
    // In manual mode nothing is loaded.
    LaunchedEffect(Unit) {
        if (!onb.manual) {
            if (onb.balances.isNotEmpty()) return@LaunchedEffect   // already filled
            // loadBalances is given onb and the context and runs on the IO dispatcher. The effect
            // suspends until it returns.
            withContext(Dispatchers.IO) { loadBalances(onb, context) }
        }
    }

    // The subtitle changes with onb.manual: in manual mode it asks the user to type each balance,
    // otherwise to check the filled-in ones.
    Page(
        onb,
        "What do you have today?",
        "This is your starting point. " +
            (if (onb.manual) "Type" else "We filled in what we could find in today's messages, so please check") + " each balance.",
        "Looks right",
        onNext = { onb.step = 5 },
    ) {
        // One field per entry of onb.accountSources(). Editing a field sets its note to "Entered
        // by you". That note does not start with "From", so MoneyField shows it without the check
        // mark.
        onb.accountSources().forEach { def ->
            val label = def.label + " balance"
            MoneyField(label, onb.balances[def.id].orEmpty(), onb.balanceFrom[def.id], tag = def.short, onChange = {
                onb.balances[def.id] = it
                onb.balanceFrom[def.id] = "Entered by you"
            })
        }
        // Cash has no note under it, only the fixed hint, and is stored in onb.cash rather than in
        // onb.balances.
        MoneyField("Cash in your pocket (optional)", onb.cash, hint = "An estimate is fine", tag = "Cash", onChange = { onb.cash = it })
        Text("Leave a balance empty and Senti takes it from the first message that shows one.",
            modifier = Modifier.padding(top = 4.dp), style = T.small)
    }
}

/**
 * Amount text field with no state of its own: value must be fed back from onChange. hint, when not
 * null, is shown under the field. Text starting with "From" gets a leading check mark and a
 * different colour, and anything else is shown as is.
 */
@Composable
fun MoneyField(label: String, value: String, hint: String?, tag: String?, onChange: (String) -> Unit) {
    Column(Modifier.padding(bottom = 10.dp), verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start) {
        // Typing or pasting "KES 1,250.00" leaves "1,250.00", because the letters and the space
        // are dropped before the 14-character cap.
        OutlinedTextField(
            value = value,
            onValueChange = { v ->
                // Keep digits and decimal separators only, at most 14 characters.
                val cleaned = v.filter { it.isDigit() || it == '.' || it == ',' }.take(14)
                onChange(cleaned)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(label) },
            trailingIcon = tag?.let { { Tag(it, C.income, C.incomeBg,
                Modifier.padding(end = 8.dp)) } },
            prefix = { Text("") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
        )
        // With a null hint nothing is drawn under the field, so the column holds only the text
        // field.
        if (hint != null) {
            Text(
                if (hint.startsWith("From")) "\u2713 "+ hint else hint,
                modifier = Modifier.padding(start = 4.dp, top = 2.dp),
                style = T.small.copy(color = if (hint.startsWith("From")) C.income else C.muted),
            )
        }
    }
}

/**
 * Loans on chosen lending sources go into o.loans by key as amount text. Personal loans go into
 * o.otherLoans as name and amount pairs.
 */
@Composable
private fun LoansStep(o: Onb) {
    var adding by remember { mutableStateOf(false) }
    // Skip for now clears o.loans before moving on, so amounts typed in these fields do not reach
    // the summary.
    Page(
        o, "Anything you owe?",
        "Loans you already have. Repayments to these won't be counted as spending.",
        "Continue",
        onNext = { o.step = 6 },
        secondary = "Skip for now" to { o.loans.clear(); o.step = 6 }) {
        // Only lending sources switched on in the sources step get a field. With M-Pesa and Fuliza
        // on but M-Shwari and KCB M-Pesa off, only the Fuliza field appears. The two timed loans
        // use keys that differ from their source ids (MSHWARI_LOAN and KCB_MPESA_LOAN).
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
                // DD/MM/YYYY.
                OutlinedTextField(
                    o.loanDue[k].orEmpty(), { o.loanDue[k] = it.take(10) },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                    singleLine = true, label = loanDueDateHint,
                )
            }
        }
        // Each personal loan row shows its amount text with a KES prefix. Remove takes out the
        // entry equal to this name and amount pair.
        o.otherLoans.forEach { (name, amt) ->
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(name, Modifier.weight(1f), style = T.row)
                Text("KES $amt", style = T.amount)
                IconButton({ o.otherLoans.remove(name to amt) }) {
                    Icon(Icons.Outlined.Close, contentDescription = "Remove")
                }
            }
        }
        // Opens AddLoanDialog. Its add callback appends the pair to o.otherLoans and closes the
        // dialog.
        Text("+ Chama or a person", modifier = Modifier.padding(vertical = 12.dp)
                .clickable { adding = true },
            color = C.indigo, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)

        SentiCard(color = C.paper) {
            SectionLabel("Heads up")
            Text("These balances are optional, but leaving them blank means any repayment " +
                    "to the loan shows up as an unexplained leak. Next we'll choose how " +
                    "Senti reads your M-Pesa alerts.",
                style = MaterialTheme.typography.bodySmall, color = C.muted)
        }
    }
    // The label and the amount text go into o.otherLoans exactly as the dialog passes them.
    if (adding) AddLoanDialog(
        dismiss = { adding = false },
        add = { label, amount, _ -> o.otherLoans.add(label to amount); adding = false })
}

/**
 * Collects a name, an instalment amount and a next-date text and passes them to add in that order.
 * All three start empty each time the dialog opens.
 */
@Composable
fun AddLoanDialog(dismiss: () -> Unit, add: (String, String, String) -> Unit) {
    var name by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    var next by remember { mutableStateOf("") }
    // Add is enabled only when the name has non-space text and Money.parse accepts the amount. The
    // name is trimmed; the amount and the date are passed as typed.
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            TextButton(
                onClick = { add(name.trim(), amount, next) },
                enabled = name.isNotBlank() && Money.parse(amount) != null,
                content = { Text("Add") },
            )
        },
        dismissButton = { TextButton(dismiss, content = { Text("Cancel") }) },
        title = { Text("A loan to remind") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                // The name is capped at 30 characters.
                OutlinedTextField(name, { name = it.take(30) }, label = { Text("Name") }, singleLine = true)
                // The amount keeps digits, dots and commas only, with no length cap, and is
                // checked again by Money.parse before Add is enabled.
                OutlinedTextField(
                    amount,
                    { v -> amount = v.filter { it.isDigit() || it == '.' || it == ',' } },
                    label = { Text("Installment (e.g. 350)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
                // Ten characters is the length of dd/mm/yyyy. The format itself is not enforced.
                OutlinedTextField(
                    next, { next = it.take(10) },
                    label = { Text("Next installment date (dd/mm/yy)") },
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
    val addingState = remember { mutableStateOf<Boolean?>(null) }
    // Delegating to the same state lets the dialog callbacks below set it back to null, while
    // rhythmStepContent writes true or false through addingState.
    var adding by addingState
    // Continue is always enabled, because rhythm rows are optional. It leads to step 7, the
    // day-zero summary.
    Page(
        onb, "When does money move?",
        "Senti uses this only to time reminders. It stays on this phone.",
        "Continue", onNext = { onb.step = 7 },
    ) {
        // Takes the MutableState itself so that its two add links can open the dialog in income or
        // payment mode.
        rhythmStepContent(onb, addingState)
    }
    // true from "+ Add income" and false from "+ Add a payment" is passed on as isIncome. Both callbacks set
    // adding back to null, so the dialog closes after a cancel and after a row is appended to
    // onb.rhythm.
    adding?.let { isIncome ->
        val sources = onb.sourceDefs()
        // sources is read each time the dialog composes, so its chips match the sources chosen at
        // that moment.
        RhythmDialog(isIncome, sources, { onb.rhythm.add(it); adding = null }, { adding = null })
    }
}

/**
 * Lists onb.rhythm in two sections, split by the income flag, each followed by its own add link.
 * With an empty list only the headings and the links are shown.
 */
@Composable
private fun rhythmStepContent(onb: Onb, state: MutableState<Boolean?>) {
    SectionLabel("Money coming in")
    // Remove takes this row object out of onb.rhythm, and the list recomposes without it.
    onb.rhythm.filter { it.income }.forEach { row ->
        RhythmCard(row = row, onb = onb, onRemove = { onb.rhythm.remove(row) })
    }
    Text("+ Add income",
        // tappable row to add something expected
        modifier = Modifier.padding(vertical = 8.dp).clickable { state.value = true },
        fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = C.indigo)

    SectionLabel("Regular payments (optional)")
    onb.rhythm.filter { !it.income }.forEach { row ->
        RhythmCard(row = row, onb = onb, onRemove = { onb.rhythm.remove(row) })
    }
    Text("+ Add a payment",
        modifier = Modifier.padding(vertical = 8.dp).clickable { state.value = false },
        fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = C.indigo)

}

/**
 * One rhythm row: label and timing text, an optional source tag, an optional amount, and a remove
 * button.
 */
@Composable
private fun RhythmCard(row: RhythmRow, onb: Onb, onRemove: () -> Unit) {
    SentiCard(modifier = Modifier.padding(bottom = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(row.label, style = T.row)
                // A row that is not weekly shows its day range with ordinal endings. For example,
                // dayFrom 1 and dayTo 5 read "Usually between the 1st and 5th".
                Text(
                    if (row.weekly) "Every week"
                    else "Usually between the ${row.dayFrom}${suffix(row.dayFrom)} and ${row.dayTo}${suffix(row.dayTo)}",
                    style = T.small)
            }
            // The tag shows the short name of the chosen source with this id. If no chosen source
            // matches, the raw id is shown instead.
            row.source?.let { sid ->
                val def: SourceDef? = onb.sourceDefs().firstOrNull { it.id == sid }
                Tag(def?.short ?: sid, C.move, C.moveBg)
            }
            // The amount is shown only when the row has one, formatted by Money.format.
            row.amount?.let { Text(Money.format(it), style = T.amount,
                modifier = Modifier.padding(start = 8.dp)) }
            IconButton(onClick = onRemove) {
                Icon(Icons.Outlined.Close, contentDescription = "Remove this", tint = C.muted)
            }
        }
    }
}

/**
 * English ordinal ending for a day of the month. 11 to 13 are checked first because their last
 * digit would otherwise give "st", "nd" and "rd". So 1 gives st, 2 nd, 3 rd, 11 th, 12 th, 21 st,
 * 22 nd, 23 rd and 31 st.
 */
fun suffix(d: Int): String {
    if (d in 11..13) return "th"
    return when (d % 10) { 1 -> "st"; 2 -> "nd"; 3 -> "rd"; else -> "th" }
}

private fun rhythmDialogLabel(label: MutableState<String>): String = label.value

private fun rhythmDialogAnchor(anchor: MutableState<String>): String = anchor.value

private fun rhythmDialogPayday(payday: MutableState<String>): String = payday.value

private fun rhythmDialogAmount(amount: MutableState<String>): String = amount.value

private fun rhythmDialogSourceId(sourceId: MutableState<String?>): String? = sourceId.value

@Composable
private fun RhythmDialogTitle(income: Boolean) {
    Text(if (income) "Add income" else "Add a regular payment")
}

// ─── Rhythm dialog ──────────────────────────────────────────────────────

@Composable
fun RhythmDialog(income: Boolean, sources: List<SourceDef>, onSave: (RhythmRow) -> Unit, onDismiss: () -> Unit) {
    // All fields are text remembered for the life of the dialog. source starts as the first
    // offered source id, or as empty when none is offered.
    var name by remember { mutableStateOf("") }
    var dayFrom by remember { mutableStateOf("") }
    var dayTo by remember { mutableStateOf("") }
    var amounts by remember { mutableStateOf("") }
    var source by remember { mutableStateOf(sources.firstOrNull()?.id ?: "") }
    // Save is enabled only when the name has non-space text and both days parse to 1 through 31.
    // That check is what makes the !! on from and to hold when onSave runs. The two days are not
    // compared, so a range from 28 to 3 is accepted as entered. The saved row takes income from
    // the parameter and the trimmed name.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it.take(24) },
                    label = { Text(if (income) "e.g. Salary, Side hustle" else "e.g. Rent, Chama, School fees") },
                    singleLine = true,
                )
                // Each day field keeps digits only, at most two, so values from 0 to 99 can be
                // typed. The Save check narrows them to 1 to 31.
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
                // Only payments get an amount field, and it keeps digits and commas but no dot.
                // For income rows the amount text stays empty when it is handed to Money.parse.
                if (!income) {
                    OutlinedTextField(
                        value = amounts,
                        onValueChange = { v -> amounts = v.filter { c -> c.isDigit() || c == ',' } },
                        label = { Text("Amount") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                }
                // The chips act as a single choice: tapping one sets source to its id, and only
                // the matching chip is marked selected.
                Text("Where", style = T.small)
                ChipRow {
                    for (def in sources) {
                        AnswerChip(def.short, selected = source == def.id, onClick = { source = def.id })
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

/**
 * Shows the starting snapshot built from the text answers in onb and saves it on confirmation.
 * Every total is recomputed on each recomposition through onb.cents, which turns a text into a
 * Long or null. A null counts as zero everywhere below.
 */
@Composable
private fun Day0Step(onb: Onb, model: AppViewModel, onDone: () -> Unit) {
    // The scope is tied to this step's place in composition and is passed to day0Confirm for the
    // save.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Disables the button once tapped so a second tap cannot call runDay0 twice. It is never
    // reset here.
    val busy = remember { mutableStateOf(false) }
    val saving by busy

    // Requests a single permission by name. The answer is not used here; the launcher is handed on
    // to runDay0.
    val notifLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
    ) { _ -> }

    val accounts = onb.accountSources()
    // Each account source paired with its parsed balance. A blank or unparseable balance becomes
    // 0.
    val balances = accounts.map { s -> s to (onb.cents(onb.balances[s.id]) ?: 0L) }
    val cash = onb.cents(onb.cash) ?: 0L
    // Only loans with a positive amount are kept, while personal loans keep every entry, including
    // those that parse to zero.
    val loans = onb.loans.mapValues { onb.cents(it.value) ?: 0L }.filterValues { it > 0 }
    val others = onb.otherLoans.associate { it.first to (onb.cents(it.second) ?: 0L) }
    // Example: accounts of 5,000 and 1,200, cash of 300, Fuliza of 800 and a personal loan of
    // 1,000 give owed = 1,800 and net = 5,000 + 1,200 + 300 − 1,800 = 4,700, in whatever unit
    // onb.cents returns.
    val owed = loans.values.sum() + others.values.sum()
    val fromAccounts = balances.sumOf { it.second }
    // net position: what is held in accounts and cash minus everything owed
    val net = fromAccounts + cash - owed
    // The date is taken with NAIROBI rather than the device default, so the day-zero label does
    // not follow the phone's time zone setting.
    val today = LocalDate.now(NAIROBI)

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp)) {
        Spacer(Modifier.height(16.dp))
        // Abbreviated weekday, day, abbreviated month and four-digit year in UK English,
        // upper-cased after formatting.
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
            // When net is below zero, a minus sign is put in front of what Money.format returns
            // for it.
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
            // Same sum as fromAccounts, so it excludes cash and loans.
            KvRow("Money in accounts", "KES ${Money.format(balances.sumOf { it.second })}")
            // The cash row appears only when cash is positive. An empty or unparseable entry
            // counts as zero and hides it.
            if (cash > 0) KvRow("Cash on hand", "KES ${Money.format(cash)}")
            // One row per account source, including those left empty, which show 0.
            balances.forEach { (s, _) ->
                KvRow(s.label, "KES ${Money.format(onb.cents(onb.balances[s.id]) ?: 0L)}")
            }
            KvRow("Loans and borrowings", "KES ${Money.format(owed)}")
            // Lending-source loans are listed by their keys, such as MSHWARI_LOAN, followed by
            // personal loans listed by the names the user typed.
            loans.forEach { (name, cents) -> KvRow(name, "KES ${Money.format(cents)}") }
            others.forEach { (name, cents) -> KvRow(name, "KES ${Money.format(cents)}") }
            // The note appears only when accounts plus cash total zero and nothing is owed.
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
        // The label and the enabled state follow busy. On tap, the values shown here are handed to
        // day0Confirm, and onb goes along so runDay0 can read the rest.
        PrimaryButton(
            text = if (saving) "Saving…" else "Go to my money",
            enabled = !saving,
            onClick = {
                day0Confirm(scope, busy, model, context, onb, cash, loans, others, notifLauncher, onDone)
            },
        )
    }
}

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
    balances.forEach { (def, amount) ->
        val noBalance = onb.cents(onb.balances[def.id]) == null
        SnapRow(
            def.short.first().toString(),
            def.label,
            if (noBalance) "From its first message" else "Balance",
            if (noBalance) "—" else Money.format(amount),
            C.ink
        )
    }
    if (cash > 0) {
        SnapRow("C", "Cash", "Estimate", Money.format(cash), C.ink)
    }
    if (loanTotal > 0) {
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
    scope: CoroutineScope, busy: MutableState<Boolean>,
    model: AppViewModel, ctx: Context, onb: Onb,
    cashCentsNum: Long, loans: Map<String, Long>, manualLoans: Map<String, Long>,
    notifLauncher: ManagedActivityResultLauncher<String, Boolean>,
    onConfirm: () -> Unit
) {
    // busy is set before the coroutine starts, so the next recomposition already shows "Saving…"
    // on a disabled button.
    busy.value = true
    // The save runs on Dispatchers.IO in the step's scope. Leaving the composition cancels that
    // scope, and any save still running with it.
    scope.launch(Dispatchers.IO) { runDay0(model, ctx, onb, cashCentsNum, loans, manualLoans, notifLauncher, onConfirm) }
}

/**
 * One row: a letter badge, a title above a subtitle, and a right-aligned amount text in the given
 * colour.
 */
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
        Column(Modifier.weight(1f)) {
            Text(title, style = T.row)
            Text(sub, style = T.small)
        }
        Text(amount, color = color, style = T.amount)
    }
}
