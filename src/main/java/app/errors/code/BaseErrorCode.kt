/*
 * Holds an identifier, a message provider and a recoverable flag, and answers each ErrorCode query
 * from these three values.
 */
package app.errors.code

import android.content.Context

open class BaseErrorCode(
	val identifier: Identifier.Simple,
	val messageProvider: MessageProvider,
	private val recoverable: Boolean,
) : ErrorCode {

	override fun id(): Identifier = identifier

	override val isRecoverable: Boolean get() = recoverable

	override fun resolveMessage(context: Context): CharSequence? = messageProvider.resolve(context)

	override fun describe(): String = messageProvider.describe()
}
