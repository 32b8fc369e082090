/*
 * Waiter for a suspended receive, handing cancellation registration and its segment and cell index
 * to the continuation.
 */
package channels

import coroutines.Waiter
import kotlinx.coroutines.CancellableContinuationImpl
import segments.Segment

class ReceiveWaiter<E>(val continuation: CancellableContinuationImpl<ChannelResult<E>>) : Waiter {

    override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
        continuation.invokeOnCancellation(segment, index)
    }
}
