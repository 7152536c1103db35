/*
 * Holds one fixed content lambda that explains how loans are counted, with a title line followed
 * by body text.
 */
package site.norvalix.senti.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The body text gets 4 dp of top padding so that it sits apart from the title line above it.
 */
internal val loanRulesContent: @Composable ColumnScope.() -> Unit = {
    Text(text = "How Senti counts loans", style = T.row)
    Text(
        text = "Money you borrow isn't income. Paying back the loan amount isn't spending. Only interest and fees count as spending.",
        style = T.small,
        modifier = Modifier.padding(top = 4.dp),
    )
}
