package site.norvalix.senti.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import site.norvalix.senti.Container

/** Emits the settings flow of [container], or nothing when there is no container. */
internal suspend fun FlowCollector<Any?>.emitSettingsFlow(container: Container?) =
    emitAll(container?.settings?.flow ?: emptyFlow())
