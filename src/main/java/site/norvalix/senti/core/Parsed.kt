package site.norvalix.senti.core

/**
 * A transaction parsed from a message; amounts are in cents.
 */
data class Parsed(
    val templateId: String,
    val source: String,
    val kind: Kind,
    val amount: Long,
    val fee: Long = 0,
    val code: String? = null,
    val party: String? = null,
    val phone: String? = null,
    val account: String? = null,
    val time: Long,
    val balanceAfter: Long? = null,
    val partner: String? = null,
    val partnerBalanceAfter: Long? = null,
    val loanTotal: Long? = null,
    val due: Long? = null,
    val fullyPaid: Boolean? = null,
    // the code of the transaction this message reverses
    val reversedCode: String? = null,
) {
    // the sign lives on the kind, never on the stored amount
    val direction: Direction get() = kind.direction

    override fun toString(): String =
        "Parsed(templateId=" + templateId + ", source=" + source + ", kind=" + kind + ", amount=" + amount +
            "" + fee + ", code=" + code + ", party=" + party + ", phone=" + phone + ", account=" + account +
            ", time=" + time + ", balanceAfter=" + balanceAfter + ", partner=" + partner +
            ", partnerBalanceAfter=" + partnerBalanceAfter + ", loanTotal=" + loanTotal + "" + due +
            ", fullyPaid=" + fullyPaid + ", reversedCode=" + reversedCode + ")"
}
