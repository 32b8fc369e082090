/*
 * Actor coroutine tied to its channel: normal completion closes the channel, and cancellation
 * closes it with the cause.
 */
package channels

import coroutines.ExceptionHandler
import kotlinx.coroutines.channels.BufferedChannel
import kotlin.coroutines.CoroutineContext

class ActorCoroutine<E>(
    parentContext: CoroutineContext,
    channel: BufferedChannel<E>
) : ChannelCoroutine<E>(parentContext, channel), ActorScope<E> {

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // A false result means this call did not close the channel, so a cause not handled
        // elsewhere goes to ExceptionHandler instead.
        if (!_channel.closeOrCancelImpl(cause, false)) { // close the channel
            if (!handled) ExceptionHandler.handleCoroutineException(context, cause)
        }
    }

    override fun onCompleted(value: Unit) {
        _channel.close(null)
    }

    override fun asChannel(): ActorCoroutine<E> =
        this
}
