package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "stops",
    primaryKeys = ["city", "code"],
    indices = [Index("group")],
    foreignKeys = [ForeignKey(entity = CityEntity::class, parentColumns = ["code"], childColumns = ["city"], onDelete = ForeignKey.CASCADE)]
)
/**
 * A code is unique within its city; several stops share a group; coordinates may be null.
 */
data class StopEntity(
    @JvmField val city: String,
    @JvmField val group: String,
    @JvmField val code: String,
    @JvmField val name: String,
    @JvmField val description: String?,
    @JvmField val latitude: Double?,
    @JvmField val longitude: Double?
)
