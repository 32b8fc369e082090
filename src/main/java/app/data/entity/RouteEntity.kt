/*
 * Room row for a route, deleted along with its city.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey

import com.welnotor.welnotor.data.model.Transport

/**
 * The key includes type, so one route code can exist once per transport type in a city.
 */
@Entity(
    tableName = "routes",
    primaryKeys = ["city", "code", "type"],
    foreignKeys = [ForeignKey(entity = CityEntity::class, parentColumns = ["code"], childColumns = ["city"], onDelete = ForeignKey.CASCADE)]
)
data class RouteEntity(
    @JvmField val type: Transport,
    @JvmField val city: String,
    @JvmField val code: String,
    @JvmField val name: String
) {

    /**
     * Prints city first, not type as declared.
     */
    override fun toString() = "RouteEntity(city=$city, code=$code, type=$type, name=$name)"
}
