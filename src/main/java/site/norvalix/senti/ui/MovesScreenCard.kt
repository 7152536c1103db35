package site.norvalix.senti.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import site.norvalix.senti.data.Txn

internal class MovesScreenCard(
    private val items: List<Txn>,
    private val nav: (Txn) -> Unit,
    private val vm: AppViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val t = items[index]
        // Keyed on nav and t, so the click lambda is rebuilt only when either changes, sparing the
        // card needless recomposition.
        SentiCard(
            modifier = Modifier.padding(bottom = 8.dp),
            onClick = remember(nav, t) { { nav(t) } },
        ) {
            with(MovesScreenCardContent(t, vm)) { invoke() }
        }
    }
}
