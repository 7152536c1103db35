package site.norvalix.senti.data

/** Where a transaction entry came from. */
object Origin {
    /**
     * Plain string values, so matching is by exact text and case.
     */
    const val SMS = "SMS"
    const val MANUAL = "MANUAL"
    const val OPENING = "OPENING"
    const val ADJUST = "ADJUST"
    const val PASTE = "PASTE"
    const val SHARE = "SHARE"
    const val UNREAD = "UNREAD"
}
