/*
 * Content-type function that returns null for every Txn it is given.
 */
package site.norvalix.senti.ui

import site.norvalix.senti.data.Txn

internal object ReviewScreenNoContentType : (Txn) -> Any? {
    override fun invoke(item: Txn): Any? = null
}
