package kotlinx.coroutines.flow.internal

import y1.a.k2.d
import y1.a.k2.u2.e

public suspend fun <S, T> e<S, T>.collectWithContextUndispatched(collector: d<S>) {
    // Only forwards the collector to b; nothing else happens here.
    b(collector)
}
