/*
 * Three kinds a source can be tagged with: mobile, bank or custom.
 */
package site.norvalix.senti.core

enum class SourceKind { MOBILE, BANK, CUSTOM }
