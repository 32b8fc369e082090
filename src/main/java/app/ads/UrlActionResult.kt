/*
 * Carries the name of an action, with data-class equality on that name.
 */
package app.ads

data class UrlActionResult(
    val actionName: String
) {
}
