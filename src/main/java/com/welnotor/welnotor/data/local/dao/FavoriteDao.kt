/*
 * Keeps each city's favourite stops and favourite directions as soft-deleted rows. Removing a
 * favourite sets its deleted flag and stamps date_deleted; the row stays. Adding a favourite first
 * looks for a matching row: a deleted one is revived, an active one is reused, and only when none
 * exists is a new row inserted. The insert and delete methods run as Room transactions built on
 * the find queries and the set...Favorite updates. The observe queries return Flows that skip
 * deleted rows, so observers see only current favourites.
 */
package com.welnotor.welnotor.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.welnotor.welnotor.data.model.FavoriteDirectionCore
import com.welnotor.welnotor.data.model.Transport
import app.data.entity.FavoriteDirectionEntity
import app.data.entity.FavoriteStopEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class FavoriteDao {

    @Query(
        """
        SELECT * FROM favorite_stop
        WHERE city IS :city AND NOT deleted
        ORDER BY id
        """
    )
    abstract fun observeFavoriteStops(city: String): Flow<List<FavoriteStopEntity>>

    /**
     * date_deleted is set to the current time on every call, including when deleted is false, so a
     * revived favourite still carries a deletion time.
     */
    @Query(
        """
        UPDATE favorite_stop
        SET date_deleted = CURRENT_TIMESTAMP,
            deleted = :deleted
        WHERE id IS :id
        """
    )
    abstract suspend fun setStopFavorite(id: Int, deleted: Boolean)

    @Transaction
    open suspend fun deleteStop(city: String, stop: String): Int {
        // Returns 0 when no row exists for this city and stop. Otherwise it returns the row's id,
        // even if that row was already deleted.
        val old = findStop(city = city, stop = stop) ?: return 0
        setStopFavorite(id = old.id, deleted = true)
        return old.id
    }

    @Transaction
    open suspend fun insertStop(city: String, stop: String): Int {
        // Reusing the found row keeps repeated calls from adding duplicates for the same city and
        // stop.
        findStop(city, stop)?.also {
            if (it.deleted) {
                setStopFavorite(id = it.id, deleted = false)
            }
            return it.id
        }
        saveStop(
            FavoriteStopEntity(
                city = city,
                stop = stop,
            ),
        )
        // saveStop returns nothing, so the new row is read back to get its id. If the read finds
        // nothing, requireNotNull throws IllegalArgumentException.
        return requireNotNull(
            findStop(city = city, stop = stop)
        ) { "Favorite was not created: city=$city; stop=$stop" }.id
    }

    /**
     * This query has no deleted filter, so soft-deleted rows are found too; insertStop relies on
     * this to revive them instead of inserting again.
     */
    @Query(
        """
        SELECT * FROM favorite_stop
        WHERE city IS :city
            AND STOP IS :stop
        """
    )
    abstract suspend fun findStop(city: String, stop: String): FavoriteStopEntity?

    @Insert
    abstract suspend fun saveStop(stop: FavoriteStopEntity)

    /**
     * DISTINCT returns each route once, even when several favourite directions of the city share
     * it. For example, two directions on route "5" give a single "5".
     */
    @Query(
        """
        SELECT DISTINCT(r.route)
        FROM favorite_direction AS r
        WHERE r.city IS :city
            AND NOT deleted
        ORDER BY r.route
        """
    )
    abstract fun observeFavoriteRoutes(city: String): Flow<List<String>>

    @Query(
        """
        SELECT * FROM favorite_direction
        WHERE type IS :type
            AND city IS :city
            AND ROUTE IS :route
            AND DIRECTION IS :direction
            AND STOP IS :stop
            AND NOT deleted
        ORDER BY stop
        """
    )
    abstract fun observeFavoriteDirections(
        type: Transport,
        city: String,
        route: String,
        direction: String,
        stop: String,
    ): Flow<List<FavoriteDirectionEntity>>

    /**
     * Every favourite direction of the city that is not deleted, with its route and stop when they
     * are stored.
     */
    @Query(
        """
        SELECT F.*, R.name AS routeName, S.`group` AS stopGroup, S.name AS stopName,
            S.description, S.latitude, S.longitude
        FROM favorite_direction F
        LEFT JOIN routes R ON R.city = F.city AND R.type = F.type AND R.code = F.route
        LEFT JOIN stops S ON S.city = F.city AND S.code = F.stop
        WHERE F.city = :city AND NOT F.deleted
        ORDER BY F.id
        """
    )
    abstract fun observeFavoriteDirections(city: String): Flow<List<FavoriteDirectionCore>>

    @Query(
        """
        UPDATE favorite_direction
        SET date_deleted = CURRENT_TIMESTAMP,
            deleted = :deleted
        WHERE id IS :id
        """
    )
    abstract suspend fun setDirectionFavorite(id: Int, deleted: Boolean)

    @Transaction
    open suspend fun deleteDirection(
        city: String,
        type: Transport,
        route: String,
        direction: String,
        stop: String,
    ): Int {
        // A missing row yields 0, as in deleteStop. A row that is already deleted is flagged
        // again, and its date_deleted is refreshed.
        val old = findDirection(
            city = city,
            route = route,
            type = type,
            direction = direction,
            stop = stop,
        ) ?: return 0
        setDirectionFavorite(id = old.id, deleted = true)
        return old.id
    }

    @Transaction
    open suspend fun insertDirection(
        city: String,
        type: Transport,
        route: String,
        direction: String,
        stop: String,
    ): Int {
        // All five keys must match, so the same route and stop with another direction or transport
        // type counts as a separate favourite.
        findDirection(
            city = city,
            route = route,
            type = type,
            direction = direction,
            stop = stop,
        )?.also {
            if (it.deleted) {
                setDirectionFavorite(id = it.id, deleted = false)
            }
            return it.id
        }
        saveDirection(
            FavoriteDirectionEntity(
                city = city,
                route = route,
                type = type,
                direction = direction,
                stop = stop,
            ),
        )
        // saveDirection returns nothing, so the row just inserted is found again by the same five
        // keys to get its id.
        return requireNotNull(
            findDirection(
                city = city,
                route = route,
                type = type,
                direction = direction,
                stop = stop,
            )
        ) {
            "Favorite was not created: city=$city, type=$type, route=$route; direction=$direction; stop=$stop"
        }.id
    }

    /**
     * Like findStop, this query has no deleted filter, so insertDirection can revive a deleted
     * row.
     */
    @Query(
        """
        SELECT * FROM favorite_direction
        WHERE type IS :type
            AND city IS :city
            AND ROUTE IS :route
            AND DIRECTION IS :direction
            AND STOP IS :stop
        """
    )
    abstract suspend fun findDirection(
        city: String,
        type: Transport,
        route: String,
        direction: String,
        stop: String,
    ): FavoriteDirectionEntity?

    @Insert
    abstract suspend fun saveDirection(entity: FavoriteDirectionEntity)
}
