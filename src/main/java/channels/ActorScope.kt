/*
 * Coroutine scope that is also a send channel and exposes its ActorCoroutine.
 */
package channels

import kotlinx.coroutines.CoroutineScope

public interface ActorScope<E> : CoroutineScope, SendChannel<E> {
    fun asChannel(): ActorCoroutine<E>
}
