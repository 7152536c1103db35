package site.norvalix.senti.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import site.norvalix.senti.Container

// Per-account sums for the period, re-queried whenever the container flow emits.
fun AppViewModel.sumsFor(container: Flow<Container>, period: Period) =
    container.flatMapLatest { c -> c.db.dao().sumsFlow(period.from, period.to).map { toMap(it) } }

// Live single transaction, re-queried whenever the container flow emits.
fun AppViewModel.txnFlow(container: Flow<Container>, id: Long) =
    container.flatMapLatest { c -> c.db.dao().txnFlow(id) }
