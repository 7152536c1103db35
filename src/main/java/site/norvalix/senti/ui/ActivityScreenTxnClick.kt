/*
 * Click handler that builds its route from "txn/" plus the id, so id 42 gives "txn/42".
 */
package site.norvalix.senti.ui

import site.norvalix.senti.data.Txn

internal class ActivityScreenTxnClick(
    private val nav: (String) -> Unit,
    private val txn: Txn
) : () -> Unit {
    override fun invoke() {
        nav("txn/" + txn.id)
    }
}
