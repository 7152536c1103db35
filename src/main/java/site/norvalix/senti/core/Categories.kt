/*
 * Holds category names as compile-time string constants and groups them into two ordered lists,
 * one for spending and one for income. Code can use a constant directly or go through a list to
 * show or pick from all names of one kind.
 */
package site.norvalix.senti.core

/** Spending and income category names. */
object Categories {
    const val FOOD = "Eating out"
    const val CASH = "Cash (not itemised)"
    const val TRANSPORT = "Transport"
    const val RENT = "Rent"
    const val WATER = "Water"
    const val ELECTRICITY = "Electricity"
    const val INTERNET = "Internet & TV"
    const val AIRTIME = "Airtime & data"
    const val FAMILY = "Family support"
    const val SCHOOL = "School fees"
    const val HEALTH = "Health"
    const val SHOPPING = "Shopping"
    const val CHAMA = "Chama"
    const val BILLS = "Bills"
    const val BETTING = "Betting"
    const val INCOME = "Income"
    const val INTEREST = "Interest"
    const val SIDE = "Side income"
    const val SALARY = "Salary"
    const val GROCERIES = "Groceries"
    const val OTHER = "Other"

    /**
     * Order here is list order: GROCERIES comes first and OTHER last. CASH is in neither list.
     */
    val spending = listOf(
        GROCERIES,
        FOOD,
        TRANSPORT, RENT, ELECTRICITY, WATER, AIRTIME, INTERNET, FAMILY,
        SCHOOL, HEALTH, SHOPPING, CHAMA, BILLS, BETTING, OTHER,
    )
    /**
     * No name appears in both lists.
     */
    val income = listOf(SALARY, SIDE, INCOME, INTEREST)
}
