package app.errors.code

import android.content.Context

/**
 * A throwable carrying an [ErrorCode]. Any other throwable is cast to an [Unexpected] error; a
 * throwable is wrapped under a code as a [Child]. The codes and causes along the chain answer
 * [hasCode] and [hasCause]; [message] resolves the first code along the chain that has a message.
 */
open class Error(val code: ErrorCode, cause: Throwable?) : RuntimeException(code.id().full, cause) {

	/** The short id of this error's code. */
	fun id(): String = code.id().short

	/** The throwable this error stands for: the one it wraps, else itself. */
	fun original(): Throwable = cause ?: this

	fun hasCode(predicate: ErrorCode.() -> Boolean): Boolean =
		chain().any { it is Error && it.code.predicate() }

	fun hasCode(code: BaseErrorCode): Boolean = hasCode { ErrorCode.matches(this, code) }

	fun hasCause(predicate: Throwable.() -> Boolean): Boolean = chain().any { it.predicate() }

	fun message(context: Context): CharSequence? =
		chain().firstNotNullOfOrNull { (it as? Error)?.code?.resolveMessage(context) } ?: original().message

	fun text(context: Context): CharSequence? = message(context)

	private fun chain(): Sequence<Throwable> = generateSequence(this as Throwable) { it.cause }

	class Child(cause: Throwable, code: ErrorCode) : Error(code, cause)

	class Unexpected(cause: Throwable) : Error(UNEXPECTED, cause)

	/** Where error messages are described; the app sets the context at its start. */
	object config {
		var context: Context? = null
	}

	companion object {
		/** The text logged for a throwable that has no message. */
		const val UNKNOWN_MESSAGE = "UnknownError"

		private val UNEXPECTED = PlainErrorCode(Identifier.Simple("Unexpected"))

		fun cast(throwable: Throwable): Error = throwable as? Error ?: Unexpected(throwable)

		fun from(throwable: Throwable): Error = cast(throwable)

		fun wrap(throwable: Throwable, code: ErrorCode): Child = Child(throwable, code)

		fun custom(code: ErrorCode): Error = Error(code, null)
	}
}

/** The status error that stands for "no error": it has no message. */
object NoError : Throwable()

/**
 * Stands for a throwable that crossed a Parcel: it keeps the original's class name and message.
 */
class ReplicaThrowable(val className: String, message: String?) : Throwable(message) {
	override fun toString(): String = if (message == null) className else "$className: $message"
}
