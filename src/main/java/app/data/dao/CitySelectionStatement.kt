package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Removes one city row; with foreign keys on, its routes, directions, junctions, stops and shifts go
 * with it (ON DELETE CASCADE). Used to delete a city and to replace a city's row on re-download.
 */
class CitySelectionStatement(database: RoomDatabase, val kind: Int) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM cities WHERE code=?"
}
