/*
 * Draws the Txn at a list index as a ReviewCard, handing it the shared view model and the
 * navigation callback.
 */
package site.norvalix.senti.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import site.norvalix.senti.data.Txn

internal class ReviewScreenItem(
    private val items: List<Txn>,
    private val vm: AppViewModel,
    private val nav: (Txn) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val t = items[index]
        ReviewCard(vm, t, nav)
    }
}
