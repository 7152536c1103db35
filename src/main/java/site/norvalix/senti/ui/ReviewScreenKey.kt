/*
 * Maps a list index to the key that the given function yields for the Txn there.
 */
package site.norvalix.senti.ui

import site.norvalix.senti.data.Txn

internal class ReviewScreenKey(
    private val key: (Txn) -> Any,
    private val items: List<Txn>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
