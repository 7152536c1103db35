package site.norvalix.senti.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun Logo(dark: Boolean = false) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A 28dp marigold circle with a 12dp indigo dot centered inside it.
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.size(28.dp).clip(CircleShape).background(C.marigold),
            contentAlignment = Alignment.Center,
        ) {
            androidx.compose.foundation.layout.Box(
                modifier = Modifier.size(12.dp).clip(CircleShape).background(C.indigo),
            )
        }
        Spacer(Modifier.width(8.dp))
        Text("Senti", color = if (dark) Color.White else C.ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}


/**
 * Passes no Onb state and an empty title, so the button calling next is the only action on this
 * page.
 */
@Composable
private fun Welcome(next: () -> Unit) { Page(null, title = "", body = null, primaryLabel = "Get started", onPrimary = next) { } }

@Composable private fun Promise(title: String, sub: String) {
    // Top alignment keeps the check mark level with the title when the sub text wraps.
    Row(modifier = Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.Top) {
        Icon(Icons.Default.Check, null, modifier = Modifier.size(18.dp), tint = C.income)
        Spacer(Modifier.width(10.dp))
        Column(horizontalAlignment = Alignment.Start) { Text(title, style = T.row); Text(sub, style = T.small) }
    }
}

/**
 * Continue stays disabled while the name is empty or only whitespace. Pressing it sets the step to
 * 2 outright instead of advancing from the current value.
 */
@Composable private fun NameStep(s: Onb) = Page(
    s,
    title = "What should we call you?",
    body = "A first name or a nickname. No account, phone number or email.",
    primaryLabel = "Continue", enabled = s.name.isNotBlank(), onPrimary = { s.step = 2 },
    legal = "By continuing you accept the Terms and Privacy notice",
) {
}
