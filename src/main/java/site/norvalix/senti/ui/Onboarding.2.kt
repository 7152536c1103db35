package site.norvalix.senti.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared onboarding page layout: a scrolling body with title and content, over a fixed button area
 * at the bottom.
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
        // weight(1f) gives the scrolling body only the height left after the button area is
        // measured, so long content scrolls and never pushes the buttons off screen.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
        ) {
            // The back arrow appears only when an Onb is passed; tapping it decrements onb.step.
            if (onb != null) {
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
            // Leaves a gap so the end of the content doesn't sit against the button area.
            Spacer(Modifier.height(24.dp))
        }
        Column(Modifier.padding(20.dp)) {
            // enabled affects only the primary button; the secondary one is always clickable.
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
