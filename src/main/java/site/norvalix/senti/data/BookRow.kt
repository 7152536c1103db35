package site.norvalix.senti.data

/**
 * Named in SentiDb's views list. The schema the app runs on (SentiDb_Impl) creates no view, so this
 * class carries no query and no columns: per-account totals come back as [AccountSum].
 */
class BookRow
