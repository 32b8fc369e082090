package app.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The id is generated on insert (0 means not yet stored), and group may be null.
 */
@Entity(tableName = "favorite_stops", indices = [Index("city", "deleted")])
data class FavoriteStopEntity(
    @JvmField val city: String,
    @JvmField val stop: String,
    @JvmField val group: Int? = null,
    @JvmField val deleted: Boolean = false,
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int = 0,
)
