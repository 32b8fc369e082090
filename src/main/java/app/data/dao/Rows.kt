/*
 * Holds the query and cursor helpers the DAOs share. Queries take String arguments bound in order,
 * and the mappers turn each cursor row into an entity by column name. A column missing from the
 * result throws through getColumnIndexOrThrow. The nullable readers turn SQL NULL into Kotlin null
 * instead of a default value.
 */
package app.data.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import app.data.entity.DirectionEntity
import app.data.entity.FavoriteDirectionEntity
import app.data.entity.FavoriteStopEntity
import app.data.entity.RouteEntity
import app.data.entity.StopEntity
import com.welnotor.welnotor.data.local.DayOfWeekListConverter
import com.welnotor.welnotor.data.local.GroupListConverter
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow

/*
 * Row reading shared by the DAO implementations written here (FavoriteDaoImpl, StopDaoImpl,
 * TransportDaoImpl): a query bound with String arguments, run once or observed on its tables.
 */

internal fun RoomDatabase.statement(sql: String, args: Array<out String>): RoomSQLiteQuery =
    RoomSQLiteQuery.acquire(sql, args.size).apply { args.forEachIndexed { i, a -> bindString(i + 1, a) } }

/**
 * Acquires a pooled statement, runs it once and copies every row through [row]. No rows gives an
 * empty list.
 */
internal fun <T> RoomDatabase.readRows(sql: String, args: Array<out String>, row: (Cursor) -> T): List<T> {
    val statement = statement(sql, args)
    val cursor = query(this, statement, false, null)
    try {
        // Sized from the row count, so the list does not grow while it is filled.
        val result = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) result.add(row(cursor))
        return result
    } finally {
        // Closed and released in finally, so a mapper that throws still frees the cursor and
        // returns the statement to Room's pool.
        cursor.close()
        statement.release()
    }
}

/** Maps every row of an already bound [statement], which stays bound for the next run. */
internal fun <T> RoomDatabase.mapRows(statement: RoomSQLiteQuery, row: (Cursor) -> T): List<T> =
    query(this, statement, false, null).use { cursor ->
        ArrayList<T>(cursor.count).apply { while (cursor.moveToNext()) add(row(cursor)) }
    }

/**
 * Room runs readRows again each time any table in [tables] is invalidated. A table joined in the
 * SQL but left out of [tables] would not trigger a refresh. Each run binds [args] on a freshly
 * acquired statement.
 */
internal fun <T> RoomDatabase.observeRows(
    tables: Array<String>,
    sql: String,
    vararg args: String,
    row: (Cursor) -> T,
): Flow<List<T>> = CoroutinesRoom.createFlow(this, false, tables) { readRows(sql, args, row) }

/**
 * Meant for NOT NULL columns. Nullable columns go through the OrNull readers.
 */
internal fun Cursor.string(name: String): String = getString(getColumnIndexOrThrow(name))

internal fun Cursor.stringOrNull(name: String): String? =
    getColumnIndexOrThrow(name).let { if (isNull(it)) null else getString(it) }

internal fun Cursor.doubleOrNull(name: String): Double? =
    getColumnIndexOrThrow(name).let { if (isNull(it)) null else getDouble(it) }

/**
 * Reads through isNull first, so NULL comes back as null rather than 0.
 */
internal fun Cursor.intOrNull(name: String): Int? =
    getColumnIndexOrThrow(name).let { if (isNull(it)) null else getInt(it) }

/** Known transport whose code matches, else Unknown with that code. */
internal fun transportOf(code: String): Transport =
    listOf(Transport.Bus, Transport.Trolleybus, Transport.Tram, Transport.Subway, Transport.RouteTaxi)
        .firstOrNull { it.code == code } ?: Transport.Unknown(code)

/** The `|`-joined int list format of directions_stops.minutes and .groups. */
internal fun intList(value: String?): ArrayList<Int> =
    value.orEmpty().split('|').mapNotNullTo(ArrayList()) { it.toIntOrNull() }

internal fun Cursor.toRouteEntity() =
    RouteEntity(transportOf(string("type")), string("city"), string("code"), string("name"))

internal fun Cursor.toStopEntity() = StopEntity(
    string("city"), string("group"), string("code"), string("name"),
    stringOrNull("description"), doubleOrNull("latitude"), doubleOrNull("longitude"),
)

/**
 * The converters' null results become empty lists, so days and groups are never null on the
 * entity.
 */
internal fun Cursor.toDirectionEntity() = DirectionEntity(
    string("city"), string("route"), transportOf(string("type")), string("code"), string("group"),
    string("name"), DayOfWeekListConverter.fromValue(string("days")).orEmpty(),
    GroupListConverter.fromValue(string("groups")).orEmpty(),
)

/**
 * The deleted column is stored as an integer, and any non-zero value counts as deleted. A NULL
 * group stays null.
 */
internal fun Cursor.toFavoriteStopEntity() = FavoriteStopEntity(
    string("city"), string("stop"), intOrNull("group"), getInt(getColumnIndexOrThrow("deleted")) != 0,
    getInt(getColumnIndexOrThrow("id")),
)

/**
 * Same deleted and id reading as the favourite stop, with the type code turned into a Transport
 * through transportOf.
 */
internal fun Cursor.toFavoriteDirectionEntity() = FavoriteDirectionEntity(
    string("city"), transportOf(string("type")), string("route"), string("direction"), string("stop"),
    intOrNull("group"), getInt(getColumnIndexOrThrow("deleted")) != 0, getInt(getColumnIndexOrThrow("id")),
)
