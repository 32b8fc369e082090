package app.data.entity

import androidx.room.Entity
import androidx.room.Ignore

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Group
import com.welnotor.welnotor.data.model.Transport

import java.time.DayOfWeek

@Entity(
    primaryKeys = ["city", "route", "type", "code"]
)
data class DirectionEntity(
    val city: String,
    val route: String,
    val type: Transport,
    val code: String,
    val group: String,
    val name: String,
    val days: List<DayOfWeek>,
    val groups: List<Group>,
) {

    /**
     * Only code, group, name and days reach DirectionInfo; city, route, type and the groups list
     * are left behind.
     */
    @Ignore
    fun toDirectionInfo() = DirectionInfo(
        code = code,
        group = group,
        name = name,
        days = days
    )

}
