/*
 * Renders the transaction at a list index as a row plus a divider, and a tap on the row navigates
 * to that transaction's detail route.
 */
package site.norvalix.senti.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import site.norvalix.senti.data.Txn

class MovesScreenItem(
    private val items: List<Txn>,
    private val vm: AppViewModel,
    private val nav: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val t = items[index]
        // Remembering on nav and t keeps one handler across recompositions until either of them
        // changes.
        val onClick = remember(nav, t) { MovesScreenItemTxnClick(nav, t) }
        TxnRow(t, vm.title(t), vm.label(t.source), onClick)
        HorizontalDivider(color = C.line)
    }
}
