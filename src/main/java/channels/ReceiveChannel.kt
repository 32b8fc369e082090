/*
 * Receiving side of a channel: suspending and non-suspending receive, iteration, cancellation, and
 * select clauses that yield either a ChannelResult or a nullable element.
 */
package channels

import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.selects.SelectClause1
import java.util.concurrent.CancellationException

public interface ReceiveChannel<out E> {

    suspend fun receiveOrClosed(): ChannelResult<E>

    fun tryReceiveValue(): Any

    public operator fun iterator(): ChannelIterator<E>

    fun cancel(cause: CancellationException?)

    public val onReceiveClause: SelectClause1<ChannelResult<E>>

    public val onReceiveOrNullClause: SelectClause1<E?>
}
