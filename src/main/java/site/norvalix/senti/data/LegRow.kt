package site.norvalix.senti.data

/**
 * Named in SentiDb's views list. The schema the app runs on (SentiDb_Impl) creates no view, so this
 * class carries no query and no columns: the DAO reads ledger legs from the line table itself.
 */
class LegRow
