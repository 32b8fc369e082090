/*
 * Error code with only an identifier: no message and never recoverable.
 */
package app.errors.code

class PlainErrorCode(
	identifier: Identifier.Simple,
) : BaseErrorCode(
	identifier = identifier,
	messageProvider = MessageProvider.NullMessage,
	recoverable = false,
)
