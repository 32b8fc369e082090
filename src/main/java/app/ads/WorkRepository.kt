/*
 * Bundles several unrelated roles in one class, chosen by the constructor that ran and the type
 * code it stores. Built from a WorkDatabase_Impl, it reads and writes rows of the workname table.
 * Built with type 2 or 3, get() assembles a BackendRegistry or an SqlEventStore from the two held
 * providers. Used as a completion listener, it removes a completion source from a tracker's
 * pending set under that tracker's lock. Each method casts the two untyped fields to its own
 * types, so it works only with the constructor whose arguments match those casts.
 */
package app.ads

import android.content.Context
import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.mediation.util.ModuleInstance
import app.mediation.util.RepositoryHelper
import app.remote.RemoteApi
import backends.BackendRegistry
import backends.CreationContextFactory
import com.chartboost.sdk.impl.f8_2
import com.chartboost.sdk.impl.q3_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.welnotor.welnotor.data.CityRepositoryImpl
import com.welnotor.welnotor.data.local.AppDatabase
import eventstore.SchemaManager
import eventstore.SqlEventStore
import eventstore.StoreConfig
import eventstore.StoreConfigFactory
import inject.DependencyProvider
import io.sentry.config.b_2
import provider.ObjectProvider
import roomquery.SqlQuery
import roomutil.DbUtil
import schema.SchemaProvider
import taskutil.TaskTracker
import transport.TransportProvider
import workmodel.WorkInsertionAdapter
import workmodel.WorkName
import workmodel.WorkNameDao

class WorkRepository : OnCompleteListener<Any?>, TransportProvider, WorkNameDao, DependencyProvider {
    // Selects what get() builds
    val type: Int
    /**
     * Holds a database, tracker, holder or provider, depending on the constructor, and each method
     * casts it to the type it needs.
     */
    val workDatabase: Any?
    val workDao: Any?

    constructor(type: Int, workDatabase: Any?, workDao: Any?) {
        this.type = type
        this.workDatabase = workDatabase
        this.workDao = workDao
    }

    /**
     * The row commits only when setTransactionSuccessful runs before endTransaction; an insert
     * that throws is rolled back.
     */
    override fun insert(workName: WorkName?) {
        val database: RoomDatabase = workDatabase as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (workDao as WorkInsertionAdapter).insert(workName)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun getNamesForWorkSpecId(workSpecId: String?): ArrayList<String?> {
        val query = SqlQuery.acquire(1, "SELECT name FROM workname WHERE work_spec_id=?")
        // A null id binds SQL NULL, which matches no rows, so the method returns an empty list.
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }
        val database: RoomDatabase = workDatabase as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = DbUtil.query(database, query)
        try {
            // Presized to the row count; a NULL name column adds a null entry rather than being
            // skipped.
            val names = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                names.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return names
        } finally {
            // Both releases run in finally, so they happen whether the loop ends normally or
            // throws.
            cursor.close()
            query.release()
        }
    }

    override fun get(): Any? {
        // Only codes 2 and 3 build anything. The secondary constructors set 0, 4 and 5, so for
        // those objects get() returns null, and only the primary constructor can pick 2 or 3.
        return when (type) {
            // Pairs the context from the first holder with the factory from the second.
            2 -> {
                val context = (workDatabase as ValueHolder).value as Context?
                val contextFactory = (workDao as ValueHolder).get()
                BackendRegistry(context, contextFactory as CreationContextFactory?)
            }
            // Each call creates new objects from the fixed arguments 12 and 15. It takes the store
            // config from a shared instance holder and the schema manager from the first field, so
            // repeated calls return separate SqlEventStore instances.
            3 -> {
                val moduleInstance = ModuleInstance(12)
                val config = b_2(15)
                val storeConfig = StoreConfigFactory.InstanceHolder.INSTANCE.get()
                val schemaManager = (workDatabase as SchemaProvider).get()
                SqlEventStore(
                    moduleInstance,
                    config,
                    storeConfig as StoreConfig?,
                    schemaManager as SchemaManager?,
                    workDao as ObjectProvider?
                )
            }
            else -> null
        }
    }

    /**
     * Runs when the task finishes, whatever the outcome. Holding the tracker's lock keeps this
     * removal from interleaving with other blocks synchronized on the same lock.
     */
    override fun onComplete(task: Task<Any?>) {
        val tracker = workDatabase as TaskTracker
        val source = workDao as TaskCompletionSource<*>?
        synchronized(tracker.lock) {
            tracker.pendingSources.remove(source)
        }
    }

    /**
     * Stores the request in the second field and the handler in the first, the reverse of the
     * parameter order.
     */
    constructor(request: q3_2?, handler: f8_2?) {
        type = 0
        workDao = request
        workDatabase = handler
    }

    /**
     * Type 4 falls to the else branch of get(), so this object serves only the workname methods;
     * its adapter is built with 0.
     */
    constructor(database: WorkDatabase_Impl) {
        type = 4
        workDatabase = database
        workDao = WorkInsertionAdapter(database, 0)
    }

    constructor(module: ModuleInstance?, apiProvider: DependencyProvider?, databaseProvider: DependencyProvider?) {
        type = 5
        workDatabase = apiProvider
        workDao = databaseProvider
    }
}
