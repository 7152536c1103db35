/*
 * Returns the key for items[index]; an index outside the list throws.
 */
package site.norvalix.senti.ui

class MovesScreenItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
