/*
 * Row click handler that navigates to "txn/" plus the transaction id, so id 9 gives "txn/9".
 */
package site.norvalix.senti.ui

import site.norvalix.senti.data.Txn

internal class MovesScreenItemTxnClick(
    private val nav: (String) -> Unit,
    private val txn: Txn
) : () -> Unit {
    override fun invoke() {
        nav("txn/" + txn.id)
    }
}
