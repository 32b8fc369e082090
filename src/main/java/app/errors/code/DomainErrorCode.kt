package app.errors.code

import androidx.annotation.StringRes

/**
 * Error code identified by [domain] whose message is a string resource.
 */
class DomainErrorCode(
	domain: String,
	@StringRes messageRes: Int,
) : BaseErrorCode(
	identifier = Identifier.Simple(domain),
	messageProvider = MessageProvider.ResourceMessage(messageRes),
	recoverable = false,
)
