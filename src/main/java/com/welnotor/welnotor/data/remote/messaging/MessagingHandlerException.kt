package com.welnotor.welnotor.data.remote.messaging

/**
 * An exception thrown by, or during the execution of, a message handler.
 *
 * @param tag        A tag representing the handler to which this exception refers to.
 * @param message    The exception message.
 * @param retryable  Whether the message that caused the exception is retryable.
 *
 */
class MessagingHandlerException(

    val tag: String,
    message: String? = null,
    val retryable: Boolean = false,

    ) : RuntimeException(message, null)
