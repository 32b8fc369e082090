/*
 * Wraps a PlainErrorCode and forwards its identifier, message and description, while isRecoverable
 * is fixed true instead of forwarded.
 */
package app.errors.code

import android.content.Context

class DelegatingErrorCode(val code: PlainErrorCode) : ErrorCode {
	override fun id(): Identifier = code.identifier
	override val isRecoverable: Boolean = true
	override fun resolveMessage(context: Context): CharSequence? = code.resolveMessage(context)
	override fun describe(): String = code.messageProvider.describe()
}
