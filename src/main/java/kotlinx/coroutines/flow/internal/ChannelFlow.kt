package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public suspend fun <S, T> Flow<S>.collectWithContextUndispatched(collector: FlowCollector<S>) {
    // Only forwards the collector to the flow's collection; nothing else happens here.
    collect(collector)
}
