package site.norvalix.senti.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import site.norvalix.senti.Container

/** Re-emits the flow built from the *current* container into this collector. */
internal suspend fun <R> FlowCollector<R>.emitLatest(
  container: Container,
  transform: (Container) -> Flow<R>,
) {
  // Suspends until the transformed flow completes, so an endless flow never returns.
  emitAll(transform(container))
}
