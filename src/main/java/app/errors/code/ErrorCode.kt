/*
 * Defines the error-code contract and a small builder: build runs a Builder block, requires an id
 * and creates a BaseErrorCode with the builder's message (NullMessage by default) and recoverable
 * flag (false by default).
 */
package app.errors.code

import android.content.Context
import androidx.annotation.StringRes

interface ErrorCode {

	fun id(): Identifier

	val isRecoverable: Boolean

	fun resolveMessage(context: Context): CharSequence?

	fun describe(): String

	companion object ErrorCodes {
		fun build(block: Builder.() -> Unit): BaseErrorCode {
			val builder = Builder()
			builder.block()
			// identifier stays null unless the block calls id, so such a block throws
			// here.
			val identifier = builder.identifier ?: throw IllegalArgumentException("Identifier is required to build ErrorCode")
			val messageProvider = builder.messageProvider
			val recoverable = builder.recoverable
			return BaseErrorCode(identifier, messageProvider, recoverable)
		}

		/**
		 * Compares both full and short ids; when both are built from a full string alone, short
		 * follows full, e.g. "NetworkTimeout" gives "NT", so the full check decides.
		 */
		fun matches(code1: ErrorCode, code2: BaseErrorCode): Boolean {
			val id1 = code1.id()
			val id2 = code2.identifier
			return id1.full == id2.full && id1.short == id2.short
		}
	}

	class Builder {

		var identifier: Identifier.Simple? = null
		var messageProvider: MessageProvider = MessageProvider.NullMessage
		var recoverable: Boolean = false

		fun id(full: String) {
			identifier = Identifier.Simple(full)
		}

		fun message(@StringRes value: Int) {
			messageProvider = MessageProvider.ResourceMessage(value)
		}
	}

}
