package app.data.dao

import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow

abstract class TransportDao {

    abstract fun observeRoutes(code: String): Flow<List<RouteEntity>>

    abstract fun observeStops(
        transport: Transport,
        dayKey: String,
        routeNumber: String,
        publicUrl: String
    ): Flow<List<StopEntity>>

    abstract fun observeDepartures(
        transport: Transport,
        dayKey: String,
        routeNumber: String,
        stopCode: String,
        terminusCode: String
    ): Flow<List<Departure>>

    abstract fun observeFavorites(
        city: String,
        id: String
    ): Flow<List<FavoriteStop>>

    abstract fun observeRoute(
        city: String,
        routeNumber: String,
    ): Flow<RouteEntity?>
}
