package app.errors.code

/**
 * Keeps only the upper-case letters of the domain.
 */
internal inline fun String.domainToId(): String = buildString {
        for (i in this@domainToId.indices) {
            val ch = this@domainToId[i]
            // Example: "NetworkError" gives "NE"; an all-lowercase or empty domain gives an empty
            // string.
            if (ch.isUpperCase()) {
                append(ch)
            }
        }
    }

/**
 * Simple class name without the companion part and the "ErrorCode" suffix.
 */
internal fun Class<*>.toDomain(): String = name
        .substringAfterLast('.', name)
        .replace("\$Companion\$", "")
        .removeSuffix("ErrorCode")
