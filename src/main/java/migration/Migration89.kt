package migration

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import logging.AppLogger
import schema.SchemaMigration

class Migration89(from: Int, to: Int) : SchemaMigration(from, to) {

    override fun migrate(db: FrameworkSQLiteDatabase) {
        try {
            // This migration runs no statements; any throwable is logged and not rethrown.
            AppLogger.sink.info("Migration_8_9 start")
            // No schema changes in this migration
            AppLogger.sink.info("Migration_8_9 done")
        } catch (ex : Throwable) {
            AppLogger.sink.error(ex, "Error during Migration_8_9")
        }
    }
}
