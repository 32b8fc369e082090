package com.welnotor.welnotor.data.remote.messaging

/**
 * An exception thrown by, or during the execution of, a message filter.
 *
 *
 * @param filter  The message filter for which the exception was thrown.
 * @param cause   The cause of the exception.
 *
 */
class MessagingFilterException(

    val filter: KeyedValue<*>,
    cause: Throwable,

    ) : RuntimeException(cause)
