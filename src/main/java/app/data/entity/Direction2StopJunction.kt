package app.data.entity

import androidx.room.Entity
import androidx.room.Index

import com.welnotor.welnotor.data.model.Transport

@Entity(
    primaryKeys = ["city", "type", "route", "direction", "stop"],
    indices = [Index("city", "type", "route", "direction", "stop", "order", unique = true)]
)
/**
 * Allows each stop once per direction, since the key excludes order; the unique index repeats the
 * key columns with order appended.
 */
data class Direction2StopJunction(
    val city: String,
    val type: Transport,
    val route: String,
    val direction: String,
    val stop: String,
    val order: Int,
    val minutes: List<Int>,
    val groups: List<Int>
) {

    // The id is always reported as 0
    override fun toString() =
        "Direction2StopJunction(id=0, city=$city, type=$type, route=$route, direction=$direction, stop=$stop, order=$order, minutes=$minutes, groups=$groups)"
}
