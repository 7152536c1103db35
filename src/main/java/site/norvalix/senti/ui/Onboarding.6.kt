package site.norvalix.senti.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import site.norvalix.senti.sms.hasSmsAccess

// The access step that asks for SMS permission, and the add-sender dialog's buttons.

@Composable
private fun AccessStep(onb: Onb) {
    val context = LocalContext.current
    // Only the READ_SMS result decides the mode; if RECEIVE_SMS alone is denied, automatic mode
    // stays on.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { res ->
        // Granted = automatic mode; denied = fall back to manual share/paste.
        onb.manual = res[Manifest.permission.READ_SMS] != true
        // The flow moves on whether access is granted or denied, so it never stalls on this page.
        onb.step = 4
    }

    Page(
        onb,
        title = "Let Senti catch your transaction messages",
        subtitle = null,
        ctaLabel = "Allow message access",
        secondary = "I'll add messages myself" to { onb.manual = true; onb.step = 4 },
        note = "Manual mode: share or paste messages into Senti",
        onCta = {
            if (hasSmsAccess(context)) {
                // Access is already held, so no system prompt is shown and automatic mode is set
                // directly.
                onb.manual = false
                onb.step = 4
            } else {
                // Both permissions are asked for in one system prompt, and the launcher callback
                // above handles the answer.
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
                // Shows each source's first sender, or its short name when it lists no senders.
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
    // The remembered click lambda is kept until onAdd changes, but it still sends the current
    // field text because it reads the MutableState values at click time.
    TextButton(
        onClick = remember(onAdd) { { confirmAddSender(onAdd, senderId, hint) } },
        enabled = senderId.value.isNotBlank() && hint.value.isNotBlank(),
    ) { Text("Add") }
}

private fun confirmAddSender(onAdd: (String, String) -> Unit, senderId: MutableState<String>, hint: MutableState<String>) {
    // Both fields are trimmed here. The button is enabled only when neither field is blank, so
    // both values it passes are non-empty.
    onAdd(senderId.value.trim(), hint.value.trim())
}

@Composable
private fun AddSenderDismissButton(onDismiss: () -> Unit) {
    TextButton(onDismiss) { Text("Cancel") }
}
