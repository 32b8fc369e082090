package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A named group of favourites in a city (favorite_groups).
 */
@Entity(tableName = "favorite_groups")
data class FavoriteGroupEntity(
    @JvmField val city: String,
    @JvmField val name: String,
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int = 0,
)
