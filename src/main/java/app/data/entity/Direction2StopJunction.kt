/*
 * Room row tying one direction of a route to one stop, with that stop's order and its minutes and
 * groups lists; the row is deleted with its city.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import com.welnotor.welnotor.data.model.Transport

/**
 * The index's leading columns serve lookups that fix city, route and type, then direction and
 * stop; lookups on stop alone cannot use it.
 */
@Entity(
    tableName = "directions_stops",
    indices = [Index("city", "route", "type", "direction", "stop")],
    foreignKeys = [ForeignKey(entity = CityEntity::class, parentColumns = ["code"], childColumns = ["city"], onDelete = ForeignKey.CASCADE)]
)
/**
 * Keyed by a generated id; the index over (city, route, type, direction, stop) is not unique.
 */
data class Direction2StopJunction(
    @JvmField val city: String,
    @JvmField val type: Transport,
    @JvmField val route: String,
    @JvmField val direction: String,
    @JvmField val stop: String,
    @JvmField val order: Int,
    @JvmField val minutes: List<Int>,
    @JvmField val groups: List<Int>,
    @PrimaryKey(autoGenerate = true) @JvmField val id: Long = 0,
) {

    /**
     * Lists the same fields as the generated toString but puts id first, although id is declared
     * last.
     */
    override fun toString() =
        "Direction2StopJunction(id=$id, city=$city, type=$type, route=$route, direction=$direction, stop=$stop, order=$order, minutes=$minutes, groups=$groups)"
}
