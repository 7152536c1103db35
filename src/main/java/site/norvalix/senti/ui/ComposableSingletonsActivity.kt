/*
 * Holds fixed Compose UI pieces as top-level lambda values, each created once when the file's
 * properties are initialized and then reused by reference. The LazyItemScope values fit lazy list
 * item slots, and each one either wraps one of the ColumnScope content values in a SentiCard or
 * shows a section label.
 */
package site.norvalix.senti.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val emptyListContent: @Composable ColumnScope.() -> Unit = {
    Text(text = "Nothing here yet.", style = T.small)
}

internal val emptyListItem: @Composable LazyItemScope.() -> Unit = {
    SentiCard(content = emptyListContent)
}

internal val allClearContent: @Composable ColumnScope.() -> Unit = {
    Text(text = "All clear.", style = T.h2)
    Text(
        text = "Nothing needs your eye right now. Senti will ask when it isn't sure.",
        style = T.small,
    )
}

internal val allClearItem: @Composable LazyItemScope.() -> Unit = {
    SentiCard(content = allClearContent)
}

internal val waitingLabelItem: @Composable LazyItemScope.() -> Unit = {
    SectionLabel("Waiting for the other side")
}

/**
 * This lambda takes no receiver, so it fits any plain composable slot, such as an icon parameter.
 */
internal val addMessagesIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ContentPaste,
        contentDescription = "Add messages",
        tint = C.indigo,
    )
}
