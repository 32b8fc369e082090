package repository

import com.welnotor.welnotor.data.model.RouteWithDirectionGroup
import com.welnotor.welnotor.data.model.RouteWithDirectionsInfo
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow
import com.welnotor.welnotor.data.model.RouteWithDirectionAndSchedule
import java.time.DayOfWeek

/** Transport types and routes of the selected city. */
interface RoutesRepository {
    fun observeTransport(): Flow<List<Transport>>

    fun observeRoutes(type: Transport): Flow<List<RouteWithDirectionsInfo>>

    /** The route directions that stop at a stop of [group]. */
    fun observeRouteDirections(group: String): Flow<List<RouteWithDirectionGroup>>

    /** The route directions that stop at a stop of [group] on [day], each with its minutes there. */
    fun observeRoutes(group: String, day: DayOfWeek): Flow<List<RouteWithDirectionAndSchedule>>
}
