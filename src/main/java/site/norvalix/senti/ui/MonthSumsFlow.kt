package site.norvalix.senti.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import site.norvalix.senti.data.AccountSum

/** Maps every list emitted by [flow] to its month sums via [AppViewModel.toMap]. */
class MonthSumsFlow(
    private val flow: Flow<List<AccountSum>>, private val model: AppViewModel,
) : Flow<Map<String, Long>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Long>>) {
        // Runs on every collection; each upstream list is mapped afresh, nothing cached.
        flow.collect { list -> collector.emit(model.toMap(list)) }
    }
}
