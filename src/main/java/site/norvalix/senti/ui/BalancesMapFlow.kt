package site.norvalix.senti.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import site.norvalix.senti.data.AccountSum

/** Maps the list of account sums to an account-to-balance map. */
internal class BalancesMapFlow(private val source: Flow<List<AccountSum>>) :
  Flow<Map<String, Long>> {
  override suspend fun collect(collector: FlowCollector<Map<String, Long>>) {
    // Duplicate accounts keep the last total, e.g. (a,5),(a,7) gives {a=7}; an empty list emits an
    // empty map.
    source.collect { sums -> collector.emit(sums.associate { it.account to it.total }) }
  }
}
