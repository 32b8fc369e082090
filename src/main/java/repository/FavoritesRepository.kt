package repository

import com.welnotor.welnotor.data.model.FavoriteDirection
import com.welnotor.welnotor.data.model.FavoriteStop
import com.welnotor.welnotor.data.model.Transport
import java.time.DayOfWeek
import kotlinx.coroutines.flow.Flow

/**
 * Favourite directions (a route's direction group at a stop) and favourite stops (stop groups) of
 * the selected city.
 * Callers' other names: observe(route, stop) = [observeDirection], directionsFor(day) =
 * [observeDirections], stopsFlow = [observeStops], setFavorite(code, isFavorite) = [markStop] by
 * code, setStopFavorite / restoreFavorite(id, ...) = [markStop] by id, setDirectionFavorite(id, ...) =
 * [markDirection] by id. The flags passed hold the state before the toggle.
 */
interface FavoritesRepository {
    fun observeDirection(type: Transport, route: String, directionGroup: String, stopCode: String): Flow<Boolean>

    suspend fun markDirection(type: Transport, route: String, directionGroup: String, stopCode: String, isFavorite: Boolean): Int

    fun observeDirections(day: DayOfWeek): Flow<List<FavoriteDirection>>

    fun observeStops(): Flow<List<FavoriteStop>>

    suspend fun markStop(id: Int, isSelected: Boolean)

    suspend fun markStop(code: String, isFavorite: Boolean): Int

    suspend fun markDirection(id: Int, isSelected: Boolean)
}
