/*
 * Adapts an item-based content-type function to an index lookup; an index outside items throws.
 */
package site.norvalix.senti.ui

class MovesScreenItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
