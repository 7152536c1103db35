package site.norvalix.senti.core

/**
 * Splits a pasted blob (a statement page, a message export) into individual
 * transaction messages. Pure.
 */
object PasteSplitter {
    private val start =
        Regex("(?=\\b[A-Z0-9]{10}\\s+[Cc]onfirmed)|(?=\\bDear\\s)")

    /** Split on blank lines, then on inner message starts. */
    fun split(text: String): List<String> =
        text.split(Regex("\\n\\s*\\n"))
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .flatMap { chunk -> start.split(chunk).asSequence().map { it.trim() } }
            .filter { it.length > 15 }
            .toList()

    /**
     * Detect whose format a pasted blob is from markers alone, among [chosen];
     * returns the matching source or null when there are no markers.
     */
    fun guessSource(body: String, chosen: List<SourceDef>): SourceDef? {
        val u = body.uppercase()
        val hasMpesaMarker = Regex("\\b[A-Z0-9]{10}\\s+CONFIRMED").containsMatchIn(u) ||
            u.contains("M-PESA")
        if (hasMpesaMarker) return chosen.find { it.id == "MPESA" }
        val byAlias = chosen.find { def ->
            def.kind != SourceKind.MOBILE && def.aliases.any { u.contains(it) }
        }
        if (byAlias != null) return byAlias
        // A markerless block is taken as the only non-mobile source when there
        // is exactly one; mobile sources are never picked this way.
        val nonMobile = chosen.filter { it.kind != SourceKind.MOBILE }
        return if (nonMobile.size == 1) nonMobile[0] else null
    }
}
