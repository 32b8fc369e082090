/*
 * Declares three queries that each return a Flow of DirectionEntity lists, narrowed by transport
 * type, city and route, with group and then stop added as further filters.
 */
package app.data.dao

import app.data.entity.DirectionEntity
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow

abstract class QueryFactory {
    /**
     * Takes a list of routes rather than the single route the other two queries take.
     */
    abstract fun fetchStops(
        city: String?,
        route: List<String>,
        type: Transport?,
    ): Flow<List<DirectionEntity>>

    abstract fun fetchRoute(
        type: Transport?,
        city: String?,
        route: String?,
        group: String?,
    ): Flow<List<DirectionEntity>>

    /**
     * Takes the same filters as fetchRoute plus a stop.
     */
    abstract fun fetchRouteDirection(
        type: Transport?,
        city: String?,
        route: String?,
        group: String?,
        stop: String?,
    ): Flow<List<DirectionEntity>>
}
