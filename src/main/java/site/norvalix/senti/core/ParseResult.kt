/*
 * Sealed outcome of parsing a message: a Parsed transaction, no match for the source, a template
 * with no effect, or a non-financial message.
 */
package site.norvalix.senti.core

sealed interface ParseResult {
    data class Ok(val parsed: Parsed) : ParseResult
    data class NoMatch(val source: String) : ParseResult
    data class NoEffect(val templateId: String) : ParseResult
    data object NotFinancial : ParseResult
}
