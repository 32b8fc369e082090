/*
 * Supplies an error's text in two forms: resolve gives the message for a Context, and describe
 * gives a debug string. NullMessage yields null and "null", Direct returns its stored text, and
 * ResourceMessage loads a string resource.
 */
package app.errors.code

import android.content.Context
import androidx.annotation.StringRes

interface MessageProvider {

	fun describe(): String

	fun resolve(context: Context): CharSequence?

	object NullMessage : MessageProvider {
		override fun resolve(context: Context): CharSequence? = null

		override fun describe(): String = "null"
	}

	data class Direct(val message: CharSequence?) : MessageProvider {
		override fun resolve(context: Context): CharSequence? = message
		override fun describe(): String = message?.toString() ?: "null"
	}

	class ResourceMessage(@StringRes val resId: Int) : MessageProvider {
		/**
		 * getString throws if resId is not a valid string resource.
		 */
		override fun resolve(context: Context): CharSequence = context.getString(resId)
		/**
		 * The fallback covers only a null Error.config.context or a null resources; getResourceName throws
		 * for an unknown resId.
		 */
		override fun describe(): String = Error.config.context?.resources?.getResourceName(resId) ?: "unknown:res/$resId"
	}
}
