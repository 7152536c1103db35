/*
 * Serves as the single view model behind the UI: it resolves the app's container on the IO
 * dispatcher and then exposes database and settings flows as eagerly started StateFlows. Flows
 * built through from stay at their initial value until the container exists, and switch to a new
 * container's data whenever it is replaced. Actions hand work to the container on IO and are
 * skipped while it is null. title turns a transaction into a display name. The companion builds
 * the month and week periods and totals account sums.
 */
package site.norvalix.senti.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import site.norvalix.senti.Container
import site.norvalix.senti.SentiApp
import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.core.Pseudonymiser
import site.norvalix.senti.core.Sources
import site.norvalix.senti.data.AccountSum
import site.norvalix.senti.data.DrawRow
import site.norvalix.senti.data.Origin
import site.norvalix.senti.data.RhythmRow
import site.norvalix.senti.data.SourceRow
import site.norvalix.senti.data.Txn
import site.norvalix.senti.engine.Answer
import site.norvalix.senti.engine.Engine
import site.norvalix.senti.engine.IngestResult
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.sms.SmsScanner
import site.norvalix.senti.work.Notifier
import site.norvalix.senti.work.Work

/**
 * The whole app's one view model.
 *
 * The container is resolved once on IO, and everything derived from it
 * waits until it is there.
 */
class AppViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * The Application must be a SentiApp, or constructing the view model throws
     * ClassCastException.
     */
    private val sentiApp = app as SentiApp

    /**
     * Null until the init coroutine sets it, and briefly null again during deleteEverything.
     */
    val container = MutableStateFlow<Container?>(null)
    val unlocked = MutableStateFlow(false)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            container.value = sentiApp.container()
        }
    }

    /**
     * Unlike the from flows, this emits null whenever there is no container, so screens can tell
     * loading settings from real values.
     */
    val settings = container.flatMapLatest { c ->
        if (c == null) flowOf(null) else c.settings.flow
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * filterNotNull holds back f until a container exists, so initial is what collectors see
     * meanwhile; flatMapLatest cancels the previous container's flow when a new one arrives.
     */
    private fun <T> from(initial: T, f: (Container) -> Flow<T>): StateFlow<T> =
        container.filterNotNull()
            .flatMapLatest { c -> f(c) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    val sources = from(emptyList<SourceRow>()) { it.db.dao().sourcesFlow() }
    val activity = from(emptyList<Txn>()) { it.db.dao().activityFlow() }
    val review = from(emptyList<Txn>()) { it.db.dao().reviewFlow() }
    val reviewCount = from(0) { it.db.dao().reviewCount() }
    val balances = from(emptyMap<String, Long>()) { it.db.dao().balancesFlow().map(::toMap) }
    val draws = from(emptyList<DrawRow>()) { it.db.dao().drawsFlow() }
    val rhythm = from(emptyList<RhythmRow>()) { it.db.dao().rhythmFlow() }
    val waiting = from(emptyList<Txn>()) { it.db.dao().waitingFlow() }
    val loanTxns = from(emptyList<Txn>()) { it.db.dao().loanTxnsFlow() }
    val txnCount = from(0) { it.db.dao().txnCount() }
    /**
     * Recomputed on every read from the current clock.
     */
    val month: Period get() = periodMonth()

    /**
     * The month bounds are read when the lambda runs, that is when a container is emitted, so
     * these queries keep those bounds until the container changes.
     */
    val monthSums = from(emptyMap<String, Long>()) {
        it.db.dao().sumsFlow(month.from, month.to).map(::toMap)
    }
    val moves = from(emptyList<Txn>()) { it.db.dao().movesFlow(month.from) }
    val aiChecks = from(0) { it.db.dao().aiChecked(month.from) }

    /** Account sums for any period. */
    fun sumsFor(p: Period): Flow<Map<String, Long>> =
        container.filterNotNull().flatMapLatest { it.db.dao().sumsFlow(p.from, p.to).map(::toMap) }

    /** One transaction, as a flow. */
    fun txnFlow(id: Long): Flow<Txn?> =
        container.filterNotNull().flatMapLatest { it.db.dao().txnFlow(id) }

    /**
     * associate keeps the last total if an account appears twice.
     */
    internal fun toMap(l: List<AccountSum>) = l.associate { it.account to it.total }

    /**
     * Null until the container has been resolved, so label and reveal fall back to their input.
     */
    val engine: Engine? get() = container.value?.engine

    /** A source's display name, or the source itself without one. */
    fun label(source: String): String = engine?.label(source) ?: source

    /** A row's name: who it was with, or what the account did. */
    fun title(t: Txn): String {
        // The checks run in order and the first match decides the title.
        if (t.origin == Origin.ADJUST) return "Unexplained difference"
        if (t.origin == Origin.UNREAD) return "Unread ${label(t.source)} message"
        // && binds tighter than ||, so SAVINGS_IN and SAVINGS_OUT rows take this branch whatever
        // their type.
        if (t.type == "OWN_MOVE" && (t.linkId != null || t.partnerSource != null || t.partner != null) ||
            t.kind == "SAVINGS_IN" || t.kind == "SAVINGS_OUT"
        ) {
            // With direction OUT, source A and partnerSource B, the title is "A → B"; any other
            // direction gives "B → A", and a missing partner shows as "?".
            val other = t.partnerSource ?: t.partner
            return if (t.direction == "OUT") "${label(t.source)} → ${other?.let(::label) ?: "?"}"
            else "${other?.let(::label) ?: "?"} → ${label(t.source)}"
        }
        if (t.kind == "FULIZA_DRAW") return "Fuliza used"
        if (t.kind == "FULIZA_REPAY") return "Fuliza auto-repay"
        if (t.kind == "LOAN_DISBURSED") return "${t.lender?.let { Sources.lenders[it] } ?: "Loan"} received"
        if (t.kind == "AIRTIME") return "Airtime"
        if (t.kind == "WITHDRAW") return "Cash withdrawal"
        if (t.kind == "DEPOSIT") return "Cash deposit"
        if (t.party != null) {
            val who = Notifier.titleCase(t.party)
            return when {
                // Parties that are not businesses are shortened through Pseudonymiser from the
                // upper-cased name, while businesses keep their title-cased name.
                t.kind == "SENT" && !t.business -> "Sent to ${Pseudonymiser.shortName(who.uppercase())}"
                t.kind == "RECEIVED" && !t.business -> "From ${Pseudonymiser.shortName(who.uppercase())}"
                t.kind == "SENT" -> "Sent to $who"
                else -> who
            }
        }
        // Rows that match nothing above get the source label with the direction; any direction
        // other than IN reads as money out.
        return "${label(t.source)} ${if (t.direction == "IN") "money in" else "money out"}"
    }

    /** The engine's reading of a value, or the value itself when there is none. */
    suspend fun reveal(text: String?): String? = engine?.reveal(text) ?: text

    /** Run a block against the container on IO, and not at all without one. */
    private fun io(block: suspend (Container) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) { container.value?.let { block(it) } }

    /**
     * Like the other actions, this returns the Job, and does nothing if the container is not yet
     * there.
     */
    fun answer(id: Long, a: Answer) = io { it.answerAction(id, a) }
    fun confirm(id: Long) = io { it.confirmAction(id) }

    fun set(k: String, v: String) = io { it.setSetting(k, v) }
    fun setBool(k: String, v: Boolean) = io { it.setBool(k, v) }

    /** Catch up on SMS, sweep orphans, then start the AI check. */
    fun refresh() = io {
        // Before onboarding is finished, refresh does nothing at all.
        if (!it.settings.bool(Settings.K.ONBOARDED, false)) return@io
        // Each step is wrapped separately, so a failed SMS catch-up still lets the sweep and the
        // AI check run.
        runCatching { SmsScanner.catchUp(sentiApp) }
        runCatching { it.engine.sweepOrphans() }
        Work.aiNow(sentiApp)
    }

    val toast = MutableStateFlow<String?>(null)

    /** Hand pasted or shared text to the engine and say what came of it. */
    fun paste(text: String, source: String?, origin: String, done: (IngestResult) -> Unit) = io {
        it.pasteText(text, source, origin, done)
    }

    fun addLoan(label: String, amount: Long, due: Long?) = io { it.addLoanAction(label, amount, due) }

    fun addRhythm(r: RhythmRow) = io { it.addRhythmAction(r) }
    fun deleteRhythm(id: Long) = io { it.deleteRhythmAction(id) }
    fun setSources(rows: List<SourceRow>) = io { it.setSources(rows) }

    /**
     * The device is deleted through the current container's api before the wipe removes it; with
     * no container that call is skipped.
     */
    fun deleteEverything(done: () -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        container.value?.api?.deleteDevice()
        sentiApp.wipe()
        // Setting null first leaves the settings flow at null while the new container is built.
        container.value = null
        // A fresh container, with a new key and an empty database, brings back onboarding.
        container.value = sentiApp.container()
        // done runs on Main, so callers can touch the UI from it.
        withContext(Dispatchers.Main) { done() }
    }

    companion object {
        /** The current calendar month, in Nairobi time. */
        fun periodMonth(): Period {
            // For any day this month the period runs from midnight on the 1st to midnight on the
            // 1st of next month, Nairobi time, named with the UK English month name.
            val d = LocalDate.now(NAIROBI).withDayOfMonth(1)
            val from = d.atStartOfDay(NAIROBI).toInstant().toEpochMilli()
            val to = d.plusMonths(1).atStartOfDay(NAIROBI).toInstant().toEpochMilli()
            return Period(from, to, d.month.getDisplayName(TextStyle.FULL, Locale.UK))
        }

        fun periodWeek(): Period {
            val now = ZonedDateTime.now(NAIROBI)
            // Covers today and the six days before it, starting at midnight; Long.MAX_VALUE leaves
            // the end open.
            val from = now.toLocalDate().minusDays(6).atStartOfDay(NAIROBI).toInstant().toEpochMilli()
            return Period(from, Long.MAX_VALUE, "This week")
        }

        /** Total of the spending accounts. */
        fun spending(sums: Map<String, Long>): Long =
            sums.filterKeys(Accounts::isSpending).values.sum()

        /** Income is negative by sign, so it comes back negative. Flip it. */
        fun income(sums: Map<String, Long>): Long =
            -sums.filterKeys(Accounts::isIncome).values.sum()
    }
}
