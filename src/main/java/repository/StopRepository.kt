package repository

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Schedule
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow

/**
 * Directions of a route and single stops of the selected city.
 * Callers' other names: getDirections(type, route) = [observeForRoute].
 */
interface StopRepository {
    fun observeForRoute(type: Transport, route: String): Flow<List<DirectionInfo>>

    /** The directions of [route] in [group] that stop at [stopCode]. */
    fun observeForRouteAndGroup(type: Transport, route: String, group: String, stopCode: String): Flow<List<DirectionInfo>>

    fun observe(stopCode: String): Flow<Stop?>

    /** The times of [stopCode] on the direction [directionCode] of a route, with their note groups. */
    fun observeSchedules(type: Transport, routeCode: String, directionCode: String, stopCode: String): Flow<List<Schedule>>
}
