package app.data.dao

import app.data.entity.DirectionEntity
import app.data.entity.StopEntity
import com.welnotor.welnotor.data.model.StopWithSchedule
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow

/** Stops of a city, and the stops of a direction with their minutes. */
abstract class StopDao {
    /** One stop of each stop group of the city. */
    abstract fun observeStops(city: String): Flow<List<StopEntity>>

    abstract fun observeStop(city: String, code: String): Flow<StopEntity?>

    abstract fun observeGroup(city: String, group: String): Flow<List<StopEntity>>

    abstract fun observeSchedule(city: String, type: Transport, route: String, direction: String): Flow<List<StopWithSchedule>>

    /** Directions that stop at a stop of [group], each with that stop's code. */
    abstract fun observeGroupDirections(city: String, group: String): Flow<List<Pair<DirectionEntity, String>>>

    abstract fun observeDirections(city: String, type: Transport, route: String): Flow<List<DirectionEntity>>
}
