package site.norvalix.senti.core

/**
 * byChannel's when has no else, so a new constant needs a branch there. keyFor gives it a null key
 * and direction gives it OUT.
 */
enum class Kind {
    RECEIVED, SENT, BUY_GOODS, PAYBILL, WITHDRAW, DEPOSIT, AIRTIME,
    FULIZA_DRAW, FULIZA_REPAY, SAVINGS_IN, SAVINGS_OUT,
    // Both sides of an app loan.
    LOAN_DISBURSED, LOAN_REPAID,
    REVERSAL, BANK_TO_MOBILE, BANK_CREDIT, BANK_DEBIT, FAILED;

    val direction: Direction get() = when (this) {
        // SAVINGS_OUT counts as IN and SAVINGS_IN as OUT. Every kind not listed, including
        // BANK_TO_MOBILE, counts as OUT.
        RECEIVED, DEPOSIT, FULIZA_DRAW, SAVINGS_OUT, LOAN_DISBURSED, BANK_CREDIT -> Direction.IN
        // Nothing moved, or it was undone.
        REVERSAL, FAILED -> Direction.NONE
        else -> Direction.OUT
    }
}
