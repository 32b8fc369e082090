package app.data.entity

import androidx.room.Entity

@Entity(
    primaryKeys = ["city", "group", "code"]
)
/**
 * The same code may repeat across groups; coordinates may be null.
 */
data class StopEntity(
    val city: String,
    val group: String,
    val code: String,
    val name: String,
    val description: String?,
    val latitude: Double?,
    val longitude: Double?
)
