/*
 * Moves the schema from version 8 to 9 without touching any table; it only logs a start and a done
 * message.
 */
package migration

import androidx.sqlite.db.SupportSQLiteDatabase
import logging.AppLogger
import androidx.room.migration.Migration

class Migration89(from: Int, to: Int) : Migration(from, to) {

    override fun migrate(db: SupportSQLiteDatabase) {
        try {
            AppLogger.sink.info("Migration_8_9 start")
            // No schema changes in this migration
            AppLogger.sink.info("Migration_8_9 done")
        } catch (ex : Throwable) {
            // Only the logging calls can throw here. Such a throwable is logged, not rethrown.
            AppLogger.sink.error(ex, "Error during Migration_8_9")
        }
    }
}
