/*
 * Names an error by full and short form; Simple(full) keeps only uppercase letters for short, so
 * "DiskFull" gives "DF".
 */
package app.errors.code

interface Identifier {

	val short: String

	val full: String

	data class Simple(
		override val short: String,
		override val full: String,
	) : Identifier {

		constructor(full: String) : this(
			short = full.filter { it.isUpperCase() },
			full = full,
		)
	}

}
