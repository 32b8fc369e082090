/*
 * Reads and writes favourite stops and favourite directions with hand-written SQL over Room.
 * Favourites are soft-deleted: observe queries skip rows whose deleted flag is set, while the find
 * queries return them too. The observe methods hand back Room flows that run the query again
 * whenever one of the named tables changes. Writes go through a Room transaction: a single UPDATE
 * via execute, or the inherited insert and delete logic via withTransaction. Because of that,
 * every open list picks up the change once the write commits.
 */
package app.data.dao

import androidx.room.CoroutinesRoom
import androidx.room.withTransaction
import app.data.entity.FavoriteDirectionEntity
import app.data.entity.FavoriteStopEntity
import com.welnotor.welnotor.data.local.AppDatabase_Impl
import com.welnotor.welnotor.data.local.dao.FavoriteDao
import com.welnotor.welnotor.data.model.FavoriteDirectionCore
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.StopGroup
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow

/**
 * FavoriteDao over the v9 tables favorite_stops and favorite_directions (soft delete by `deleted`).
 */
class FavoriteDaoImpl(val database: AppDatabase_Impl) : FavoriteDao() {

    /**
     * One inserter per entity type, built with the DAO and reused by each saveStop and
     * saveDirection call.
     */
    private val stopInserter = RouteAndFavoriteStopInsertAdapter(database, 1)
    private val directionInserter = StopAndFavoriteDirectionInsertAdapter(database, 1)

    /**
     * Re-emits on every change to favorite_stops, in id order, so the oldest favourites come
     * first.
     */
    override fun observeFavoriteStops(city: String): Flow<List<FavoriteStopEntity>> =
        database.observeRows(
            arrayOf("favorite_stops"),
            "SELECT * FROM favorite_stops WHERE city=? AND NOT deleted ORDER BY id", city,
        ) { it.toFavoriteStopEntity() }

    /**
     * Flips the soft-delete flag rather than removing the row: true writes 1 and false writes 0,
     * so the same id can be hidden and shown again.
     */
    override suspend fun setStopFavorite(id: Int, deleted: Boolean) = execute(
        "UPDATE favorite_stops SET deleted=? WHERE id=?", if (deleted) 1L else 0L, id.toLong(),
    )

    /**
     * Runs the inherited implementation inside one Room transaction, so everything it issues
     * commits or rolls back together.
     */
    override suspend fun deleteStop(city: String, stop: String): Int =
        database.withTransaction { super.deleteStop(city, stop) }

    override suspend fun insertStop(city: String, stop: String): Int =
        database.withTransaction { super.insertStop(city, stop) }

    /**
     * Has no deleted filter, so a soft-deleted favourite is still found. Gives null when no row
     * matches city and stop.
     */
    override suspend fun findStop(city: String, stop: String): FavoriteStopEntity? =
        CoroutinesRoom.execute(database, false) {
            database.readRows("SELECT * FROM favorite_stops WHERE city=? AND stop=?", arrayOf(city, stop)) {
                it.toFavoriteStopEntity()
            }.firstOrNull()
        }

    override suspend fun saveStop(stop: FavoriteStopEntity) =
        CoroutinesRoom.execute(database, true) { stopInserter.insert(stop) }

    /**
     * DISTINCT gives each route once, however many of its directions or stops are favourites.
     */
    override fun observeFavoriteRoutes(city: String): Flow<List<String>> =
        database.observeRows(
            arrayOf("favorite_directions"),
            "SELECT DISTINCT(route) FROM favorite_directions WHERE city=? AND NOT deleted ORDER BY route", city,
        ) { it.getString(0) }

    override fun observeFavoriteDirections(
        type: Transport,
        city: String,
        route: String,
        direction: String,
        stop: String,
    ): Flow<List<FavoriteDirectionEntity>> = database.observeRows(
        arrayOf("favorite_directions"),
        "SELECT * FROM favorite_directions WHERE type=? AND city=? AND route=? AND direction=? AND stop=? " +
            "AND NOT deleted ORDER BY stop",
        type.code, city, route, direction, stop,
    ) { it.toFavoriteDirectionEntity() }

    /**
     * LEFT JOINs keep a favourite whose route or stop row is missing. The flow also watches routes
     * and stops, so reloading a city's data re-emits the list.
     */
    override fun observeFavoriteDirections(city: String): Flow<List<FavoriteDirectionCore>> = database.observeRows(
        arrayOf("favorite_directions", "routes", "stops"),
        "SELECT F.*, R.name AS routeName, S.`group` AS stopGroup, S.name AS stopName, S.description, S.latitude, " +
            "S.longitude FROM favorite_directions F " +
            "LEFT JOIN routes R ON R.city=F.city AND R.type=F.type AND R.code=F.route " +
            "LEFT JOIN stops S ON S.city=F.city AND S.code=F.stop WHERE F.city=? AND NOT F.deleted ORDER BY F.id",
        city,
    ) {
        val entity = it.toFavoriteDirectionEntity()
        // A missing route row leaves routeName NULL, so route is null. A missing stop leaves
        // stopGroup NULL, so the stop part is null while the favourite itself is kept.
        FavoriteDirectionCore(
            entity.id, entity.group, entity.type, entity.route, entity.direction, entity.stop,
            it.stringOrNull("routeName")?.let { name -> Route(entity.type, entity.city, entity.route, name) },
            it.stringOrNull("stopGroup")?.let { group ->
                StopGroup(group, it.string("stopName"), it.stringOrNull("description"), it.doubleOrNull("latitude"), it.doubleOrNull("longitude"))
            },
        )
    }

    override suspend fun setDirectionFavorite(id: Int, deleted: Boolean) = execute(
        "UPDATE favorite_directions SET deleted=? WHERE id=?", if (deleted) 1L else 0L, id.toLong(),
    )

    override suspend fun deleteDirection(city: String, type: Transport, route: String, direction: String, stop: String): Int =
        database.withTransaction { super.deleteDirection(city, type, route, direction, stop) }

    override suspend fun insertDirection(city: String, type: Transport, route: String, direction: String, stop: String): Int =
        database.withTransaction { super.insertDirection(city, type, route, direction, stop) }

    override suspend fun findDirection(
        city: String,
        type: Transport,
        route: String,
        direction: String,
        stop: String,
    ): FavoriteDirectionEntity? = CoroutinesRoom.execute(database, false) {
        // Bound in the same order as the placeholders: type code, city, route, direction, stop.
        // Soft-deleted rows match too.
        database.readRows(
            "SELECT * FROM favorite_directions WHERE type=? AND city=? AND route=? AND direction=? AND stop=?",
            arrayOf(type.code, city, route, direction, stop),
        ) { it.toFavoriteDirectionEntity() }.firstOrNull()
    }

    override suspend fun saveDirection(entity: FavoriteDirectionEntity) =
        CoroutinesRoom.execute(database, true) { directionInserter.insert(entity) }

    /** In a transaction: its end tells the invalidation tracker, so the observed lists see the change. */
    private suspend fun execute(sql: String, vararg args: Long) = CoroutinesRoom.execute(database, true) {
        // The bindings start at index 1 because SQLite parameters are 1-based. For example,
        // setStopFavorite(7, true) binds 1 to the first ? and 7 to the second.
        database.runInTransaction(Runnable {
            database.compileStatement(sql).use { statement ->
                args.forEachIndexed { i, a -> statement.bindLong(i + 1, a) }
                // Returns the number of rows changed, which is 0 when no row has that id.
                statement.executeUpdateDelete()
            }
        })
    }
}
