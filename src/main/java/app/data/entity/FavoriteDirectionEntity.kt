package app.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.welnotor.welnotor.data.model.Transport

/**
 * The id is generated on insert (0 means not yet stored).
 */
@Entity(tableName = "favorite_directions", indices = [Index("city", "deleted")])
data class FavoriteDirectionEntity(
    @JvmField val city: String,
    @JvmField val type: Transport,
    @JvmField val route: String,
    @JvmField val direction: String,
    @JvmField val stop: String,
    @JvmField val group: Int? = null,
    @JvmField val deleted: Boolean = false,
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int = 0,
)
