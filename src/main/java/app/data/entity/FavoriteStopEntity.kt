package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is not generated, and group may be null.
 */
@Entity
data class FavoriteStopEntity(
    val city: String,
    val stop: String,
    val group: Int?,
    val deleted: Boolean,
    @PrimaryKey val id: Int
)
