package site.norvalix.senti.data

/** One account's total of line amounts, as the sums and balances queries return it. */
data class AccountSum(
    val account: String,
    val total: Long
)
