package cityselection

/**
 * The city selection's main button: what it offers for the focused city, and whether Delete shows.
 */
data class MainButton(
    val state: MainButtonState,
    val canDelete: Boolean,
)

enum class MainButtonState {
    Hidden,
    Working,
    Download,
    Update,
    Open,
}
