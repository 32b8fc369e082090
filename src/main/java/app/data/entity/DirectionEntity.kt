/*
 * Room row for one direction of a route. toDirectionInfo keeps only code, group, name and days,
 * dropping city, route, type and the groups list.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.Ignore

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Group
import com.welnotor.welnotor.data.model.Transport

import java.time.DayOfWeek

/**
 * With this composite key, one direction code can exist under several routes or transport types in
 * a city; the index serves lookups by group within a route.
 */
@Entity(
    tableName = "directions",
    primaryKeys = ["city", "route", "code", "type"],
    indices = [Index("city", "route", "type", "group")],
    foreignKeys = [ForeignKey(entity = CityEntity::class, parentColumns = ["code"], childColumns = ["city"], onDelete = ForeignKey.CASCADE)]
)
data class DirectionEntity(
    @JvmField val city: String,
    @JvmField val route: String,
    @JvmField val type: Transport,
    @JvmField val code: String,
    @JvmField val group: String,
    @JvmField val name: String,
    @JvmField val days: List<DayOfWeek>,
    @JvmField val groups: List<Group>,
) {

    /**
     * Uses named arguments, so field order here does not matter.
     */
    @Ignore
    fun toDirectionInfo() = DirectionInfo(
        code = code,
        group = group,
        name = name,
        days = days
    )

}
