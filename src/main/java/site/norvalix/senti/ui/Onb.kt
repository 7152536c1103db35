/*
 * Holds the onboarding form as Compose snapshot state, so edits to any field or map recompose the
 * screens that read it. Amounts are kept as the typed strings, keyed by source id, and are turned
 * into numbers only through cents.
 */
package site.norvalix.senti.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import site.norvalix.senti.core.Money
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.Sources
import site.norvalix.senti.data.RhythmRow

/**
 * Mutable onboarding Compose state (chosen sources, balances, loans, rhythm seeds).
 */
class Onb {
    var step by mutableIntStateOf(0)
    var name by mutableStateOf("")
    /**
     * Seeds the default picks by catalog id; sourceDefs counts only ids mapped to true.
     */
    val chosen = mutableStateMapOf<String, Boolean>().apply { for ((id, on) in mapOf("MPESA" to true, "FULIZA" to true, "MSHWARI" to true, "KCB_MPESA" to false, "KCB" to true, "EQUITY" to false, "IANDM" to false)) put(id, on) }
    val custom = mutableStateListOf<SourceDef>()
    var manual by mutableStateOf(false)
    val balances = mutableStateMapOf<String, String>()
    val balanceFrom = mutableStateMapOf<String, String>()
    var cash by mutableStateOf("")
    val loans = mutableStateMapOf<String, String>()
    val loanDue = mutableStateMapOf<String, String>()
    val otherLoans = mutableStateListOf<Pair<String, String>>()
    val rhythm = mutableStateListOf(
        RhythmRow(income = true, label = "Salary", source = "KCB", dayFrom = 25, dayTo = 28),
        RhythmRow(income = false, label = "Rent", source = null, dayFrom = 1, dayTo = 5),
    )
    /**
     * Chosen catalog entries with a non-null ridesOn are left out, while custom sources are always
     * appended after the catalog ones.
     */
    fun sourceDefs(): List<SourceDef> =
        (Sources.catalog.filter { chosen[it.id] == true && it.ridesOn == null } + custom)

    fun accountSources(): List<SourceDef> = sourceDefs()
    /**
     * Commas and outer spaces are stripped, so " 1,250 " reaches Money.parse as "1250"; null or
     * blank input gives null without parsing.
     */
    fun cents(s: String?): Long? = s?.replace(",", "")?.trim()?.takeIf { it.isNotEmpty() }?.let { Money.parse(it) }
}
