/*
 * Keeps one shared back-arrow icon lambda. The auto-mirrored vector flips in right-to-left
 * layouts, and the description names it for accessibility.
 */
package site.norvalix.senti.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        tint = C.ink,
    )
}
