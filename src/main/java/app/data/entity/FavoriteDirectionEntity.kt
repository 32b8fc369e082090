package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.welnotor.welnotor.data.model.Transport

/**
 * Without autoGenerate, every id has to be supplied and unique.
 */
@Entity
data class FavoriteDirectionEntity(
    val city: String,
    val type: Transport,
    val route: String,
    val direction: String,
    val stop: String,
    val group: Int?,
    val deleted: Boolean,
    @PrimaryKey val id: Int
)
