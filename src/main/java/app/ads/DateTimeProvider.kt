/*
 * Reads and writes tag rows of the worktag table through a Room database held in an untyped field.
 * A write runs one transaction per tag and inserts through the insertion adapter kept in the
 * second field. A read binds the work spec id into a DISTINCT query and copies the first column of
 * each row into a list. Both methods cast the fields to the database and adapter types, so they
 * need an object built by the constructor that takes a WorkDatabase_Impl.
 */
package app.ads

import android.content.Context
import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.mediation.util.ModuleInstance
import com.chartboost.sdk.internal.Model.CBError
import com.welnotor.welnotor.data.DateTimeRepositoryImpl
import com.welnotor.welnotor.data.local.AppDatabase
import inject.DependencyProvider
import org.json.JSONObject
import roomquery.SqlQuery
import roomutil.DbUtil
import workmodel.WorkInsertionAdapter
import workmodel.WorkSharedStatement
import workmodel.WorkTag
import workmodel.WorkTagDao

class DateTimeProvider : WorkTagDao, DependencyProvider {
    val workDatabase: Any?
    val workTagDao: Any?

    constructor(json: JSONObject?, error: CBError?) {
        workDatabase = json
        workTagDao = error
    }

    /**
     * Each tag gets its own transaction, so a failure on one tag leaves the earlier tags
     * committed; an empty set writes nothing.
     */
    override fun addTagsToWorkSpecId(id: String, tags: Set<String>) {
        for (tag in tags) {
            val workTag = WorkTag(tag, id)
            val database: RoomDatabase = workDatabase as WorkDatabase_Impl
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            try {
                (workTagDao as WorkInsertionAdapter).insert(workTag)
                // Marking success before endTransaction is what commits the row; if insert throws,
                // endTransaction rolls it back.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    override fun getTagsForWorkSpecId(workSpecId: String?): ArrayList<String?> {
        val query = SqlQuery.acquire(
            1,
            "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?"
        )

        // A null id is bound as SQL NULL, and "work_spec_id = NULL" is never true in SQL, so the
        // result is an empty list.
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }

        val database: RoomDatabase = workDatabase as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()

        val cursor: Cursor = DbUtil.query(database, query)

        try {
            // Presized to the row count; a NULL tag column adds a null entry rather than being
            // skipped.
            val tags = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                tags.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return tags
        } finally {
            // Closing the cursor and releasing the query sit in finally, so both run even when
            // reading a row throws.
            cursor.close()
            query.release()
        }
    }


    constructor(database: WorkDatabase_Impl) {
        workDatabase = database
        workTagDao = WorkInsertionAdapter(database, 2)
        WorkSharedStatement(database, 3)
    }

    constructor(module: ModuleInstance?, contextProvider: DependencyProvider?, databaseProvider: DependencyProvider?) {
        workDatabase = contextProvider
        workTagDao = databaseProvider
    }
}
