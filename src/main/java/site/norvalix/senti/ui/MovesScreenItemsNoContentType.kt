package site.norvalix.senti.ui

// Default content type selector: every item gets the same null content type.
object MovesScreenItemsNoContentType : (Any?) -> Nothing? {
    /**
     * Returning null puts every item in the same content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
