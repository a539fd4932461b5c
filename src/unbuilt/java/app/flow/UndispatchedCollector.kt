package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * Flow collector that hands each value to the wrapped collector in [context] without dispatching.
 */
internal class UndispatchedCollector<T>(collector: FlowCollector<T>, private val context: CoroutineContext) : FlowCollector<T> {

    private val threadContext = threadContextElements(context)

    /**
     * Built once and reused by every emit, so emitting does not create a new lambda each time.
     */
    private val emitRef: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) = withContextUndispatched(context, value, threadContext, emitRef)

}
