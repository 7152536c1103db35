/*
 * Holds a message empty state as a text-only content lambda and a lazy-list item lambda that wraps
 * it in a SentiCard, both created once and reused.
 */
package site.norvalix.senti.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val noMessagesContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = "Nothing yet. New messages from your chosen senders appear here as they arrive.",
        style = T.small,
    )
}

internal val noMessagesItem: @Composable LazyItemScope.() -> Unit = {
    SentiCard(content = noMessagesContent)
}
