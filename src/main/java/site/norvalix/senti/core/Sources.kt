/*
 * Defines the built-in money sources as fixed SourceDef constants and collects them into a catalog
 * for lookup by id. Helpers map sender strings and provider names onto source or lender ids.
 * Callers can build their own sources with custom and pass them to byId.
 */
package site.norvalix.senti.core

/**
 * Built-in source catalog + normalization helpers.
 */
object Sources {
    // sender normalization: trim, upper-case, strip spaces/underscores/hyphens.
    fun normalizeSender(s: String): String = s.trim().uppercase().replace(" ", "").replace("_", "").replace("-", "")

    // ---- M-Pesa family (mobile) ----
    val MPESA = SourceDef(
        "MPESA", "M-Pesa", "M-Pesa", listOf("MPESA"), SourceKind.MOBILE, listOf("mpesa"),
        lender = "FULIZA", paybills = emptyList(), aliases = listOf("M-PESA", "MPESA"))
    /**
     * Has no senders of its own and rides on MPESA. Its id is also the lender id that MPESA.lender
     * and the lenders map use.
     */
    val FULIZA = SourceDef(
        "FULIZA", "Fuliza", "Fuliza", listOf(), SourceKind.MOBILE, listOf("mpesa"),
        ridesOn = "MPESA", aliases = emptyList())
    /**
     * normalizeSender turns both sender forms into "MSHWARI", because it strips the hyphen and
     * upper-cases the text.
     */
    val MSHWARI = SourceDef(
        "MSHWARI", "M-Shwari", "M-Shwari", listOf("M-Shwari", "MSHWARI"), SourceKind.MOBILE,
        listOf("mpesa"), lender = "MSHWARI_LOAN", aliases = listOf("M-SHWARI"))
    /**
     * All three sender spellings normalize to the same "KCBMPESA" key.
     */
    val KCB_MPESA = SourceDef(
        "KCB_MPESA", "KCB M-Pesa", "KCB M-Pesa", listOf("KCB_M-PESA", "KCBMPESA", "KCB M-PESA"),
        SourceKind.MOBILE, listOf("mpesa"), lender = "KCB_MPESA_LOAN", aliases = listOf("KCB M-PESA"))

    // ---- Banks / paybills ----
    val KCB = SourceDef(
        "KCB", "KCB Bank", "KCB", listOf("KCB"), SourceKind.BANK,
        listOf("kcb", "bank"), paybills = listOf("522522", "522533"),
        aliases = listOf("KCB", "KCB BANK", "KENYA COMMERCIAL BANK"))
    /**
     * After normalizeSender, "Equity Bank" and "EQUITYBANK" both become "EQUITYBANK", while
     * "EQUITY" stays a separate key.
     */
    val EQUITY = SourceDef(
        "EQUITY", "Equity Bank", "Equity", listOf("Equity Bank", "EQUITYBANK", "EQUITY"),
        SourceKind.BANK, listOf("bank"), paybills = listOf("247247"),
        aliases = listOf("EQUITY", "EQUITY BANK"))
    /**
     * normalizeSender keeps the ampersand, so "I&M BANK" becomes "I&MBANK" and does not match
     * "IANDMBANK".
     */
    val IANDM = SourceDef(
        "IANDM", "I&M Bank", "I&M", listOf("IANDMBANK", "I&M BANK", "I&M"), SourceKind.BANK,
        listOf("bank"), paybills = listOf("542542"),
        aliases = listOf("I&M", "I&M BANK", "IANDM"))

    val catalog: List<SourceDef> = listOf(MPESA, FULIZA, MSHWARI, KCB_MPESA, KCB, EQUITY, IANDM)
    /**
     * find returns the first id match, so an extra source that reuses a built-in id is hidden
     * behind the catalog entry. An unknown id gives null.
     */
    fun byId(id: String, extra: List<SourceDef> = emptyList()): SourceDef? =
        (catalog + extra).find { it.id == id }

    /** Lender id -> display label. */
    val lenders = mapOf("FULIZA" to "Fuliza", "MSHWARI_LOAN" to "M-Shwari loan", "KCB_MPESA_LOAN" to "KCB M-Pesa loan")

    /** Map a provider name (e.g. "M-SHWARI") to a registered source id. */
    fun targetToSource(t: String?): String? = when (t?.uppercase()) {
        "LOCK SAVINGS" -> "MSHWARI"
        "M-SHWARI" -> "MSHWARI"
        "KCB M-PESA" -> "KCB_MPESA"
        else -> null
    }

    /** Provider name -> the lender id behind it, if any. */
    fun targetToLender(t: String?): String? = when (t?.uppercase()) {
        "M-SHWARI" -> "MSHWARI_LOAN"
        "KCB M-PESA" -> "KCB_MPESA_LOAN"
        else -> null
    }

    /** A generic bank-sender helper. */
    fun custom(id: String, label: String, sender: String): SourceDef = SourceDef(
        id = id, label = label, short = label, senders = listOf(sender), kind = SourceKind.CUSTOM,
        families = listOf("bank"), aliases = listOf(label.uppercase()))
}
