package dbutil

import androidx.sqlite.db.SupportSQLiteDatabase

/** Runs each statement in order. */
fun SupportSQLiteDatabase.execAll(vararg sql: String) {
    sql.forEach(::execSQL)
}
