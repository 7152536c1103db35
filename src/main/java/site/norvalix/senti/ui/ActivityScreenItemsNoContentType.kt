package site.norvalix.senti.ui

// Default key selector: items get no explicit key.
object ActivityScreenItemsNullKey : (Any?) -> Nothing? {
    /**
     * Returning null leaves the lazy list to key each item by position.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
