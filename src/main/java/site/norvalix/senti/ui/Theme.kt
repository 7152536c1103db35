package site.norvalix.senti.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val tnum = "tnum"

/**
 * Senti app theme: a light color scheme built from the [C] palette.
 */
@Composable
fun SentiTheme(content: @Composable () -> Unit) {
    // Unset slots keep the stock light defaults. Indigo serves as primary, as its container, and
    // as text on the marigold secondary, so changing it recolors all three.
    val colors =
        lightColorScheme(
            primary = C.indigo,
            onPrimary = Color.White,
            primaryContainer = C.indigo,
            secondary = C.marigold,
            onSecondary = C.indigo,
            background = C.paper,
            onBackground = C.ink,
            surface = C.card,
            onSurface = C.ink,
            surfaceVariant = C.paper,
            error = C.alert,
            outline = C.line,
            surfaceContainer = C.paper,
            surfaceContainerHigh = C.card,
        )
    // Stock M3 type scale.
    MaterialTheme(colorScheme = colors, typography = Typography(), content = content)
}
