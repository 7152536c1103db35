/*
 * Defines the named text styles the screens use and a Compose theme that wraps content in a
 * Material 3 light color scheme. The text styles in T are plain values that are independent of
 * MaterialTheme, so they keep their own colors whatever the theme says.
 */
package site.norvalix.senti.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * This is the OpenType tag for tabular figures, passed as fontFeatureSettings; only hero and
 * amount set it, so digits in other styles stay proportional.
 */
private val tnum = "tnum"

/**
 * The text styles the screens name. Amounts use tabular figures, so digits line up in columns.
 */
object T {
    /**
     * The largest style, at 30sp, with tabular digits so a big figure keeps its width as it
     * changes.
     */
    val hero = TextStyle(color = C.ink, fontSize = 30.sp, fontWeight = FontWeight.Bold, fontFeatureSettings = tnum)
    val title = TextStyle(color = C.ink, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    val h2 = TextStyle(color = C.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    /**
     * A 21sp line height on 15sp text gives 1.4 times spacing for multi-line paragraphs.
     */
    val body = TextStyle(color = C.ink, fontSize = 15.sp, lineHeight = 21.sp)
    val row = TextStyle(color = C.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    val small = TextStyle(color = C.muted, fontSize = 13.sp, lineHeight = 18.sp)
    val muted = TextStyle(color = C.muted, fontSize = 14.sp, lineHeight = 20.sp)
    /**
     * The small size plus 1sp letter spacing suits short captions.
     */
    val label = TextStyle(color = C.muted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.sp)
    val amount = TextStyle(color = C.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFeatureSettings = tnum)
}

/**
 * Senti app theme: a light color scheme built from the [C] palette.
 */
@Composable
fun SentiTheme(content: @Composable () -> Unit) {
    // Roles not passed here keep the lightColorScheme defaults, so components that read them, such
    // as tertiary, will not follow these colors.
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
