/*
 * Holds one FileCaching instance in a field that cannot be reassigned.
 */
package app.ads

class FileCachingRef(
    val fileCaching: FileCaching,
)
