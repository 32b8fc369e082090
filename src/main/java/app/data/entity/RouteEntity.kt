package app.data.entity

import androidx.room.Entity

import com.welnotor.welnotor.data.model.Transport

@Entity(
    primaryKeys = ["type", "city", "code"]
)
data class RouteEntity(
    val type: Transport,
    val city: String,
    val code: String,
    val name: String
) {

    /**
     * Lists city before type, unlike the constructor and primary key.
     */
    override fun toString() = "RouteEntity(city=$city, code=$code, type=$type, name=$name)"
}
