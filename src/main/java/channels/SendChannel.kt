/*
 * Sending side of a channel: send, trySend, closing and close handlers.
 */
package channels

public interface SendChannel<in E> {
    suspend fun send(element: E)

    fun trySend(element: E): Any

    fun isClosedForSend(): Boolean

    fun close(cause: Throwable?): Boolean

    fun invokeOnClose(handler: (cause: Throwable?) -> Unit)
}
