/*
 * Turns a per-Txn content-type function into an index lookup over the given list; an index outside
 * the list throws.
 */
package site.norvalix.senti.ui

import site.norvalix.senti.data.Txn

internal class ReviewScreenContentType(
    private val contentType: (Txn) -> Any?,
    private val items: List<Txn>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
