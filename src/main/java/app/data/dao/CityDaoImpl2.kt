/*
 * Implements the download DAO on Room for city rows and the per-city tables of stops, routes,
 * directions, direction-stop junctions and shifts. The find, save and delete methods and
 * createDownload each wrap their SQL work in a Callable and hand it to CoroutinesRoom.execute as a
 * suspending call. Writes pass true so Room runs them in a transaction, and reads pass false. The
 * inserters and shared statements are built once in the init blocks from the same database and
 * reused by every call. withTransaction and update run the inherited logic inside Room's
 * suspending withTransaction, so several writes made through them commit or roll back together.
 */
package app.data.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import com.welnotor.welnotor.data.local.AppDatabase_Impl
import com.welnotor.welnotor.data.local.LocalDateTimeConverter
import com.welnotor.welnotor.data.local.dao.DownloadDao
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.welnotor.welnotor.data.model.FileCredentials
import app.data.converter.CredentialsConverter
import app.data.entity.CityEntity
import app.data.entity.Direction2StopJunction
import app.data.entity.DirectionEntity
import app.data.entity.RouteEntity
import app.data.entity.ShiftEntity
import app.data.entity.StopEntity
import java.time.LocalDateTime
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.Callable

class CityDaoImpl2(
    @JvmField val __db: AppDatabase_Impl,
) : DownloadDao() {
    /**
     * Kind 1 selects the shifts branch of RowInserter, whose SQL is INSERT OR REPLACE into
     * `shifts`; it is reused by every saveShifts call.
     */
    val shiftInserter: RowInserter
    init {
        this.shiftInserter = RowInserter(__db, 1)
    }
    /**
     * Kind 0 selects the cities branch of RowInserter, so saveDownload writes all thirteen city
     * columns with INSERT OR REPLACE.
     */
    val cityInserter: RowInserter
    init {
        this.cityInserter = RowInserter(__db, 0)
    }
    /**
     * Reused by every saveRoutes call and built from the same database as the other inserters, so
     * its writes share that database's transactions.
     */
    val routeInserter: RouteAndFavoriteStopInsertAdapter
    init {
        this.routeInserter = RouteAndFavoriteStopInsertAdapter(__db, 0)
    }
    /**
     * Reused by every saveStops call. The 0 belongs to that adapter's own constructor and is
     * passed through as given.
     */
    val stopInserter: StopAndFavoriteDirectionInsertAdapter
    init {
        this.stopInserter = StopAndFavoriteDirectionInsertAdapter(__db, 0)
    }
    /**
     * Reused by every saveDirections call.
     */
    val directionInserter: DirectionInsertAdapter
    init {
        this.directionInserter = DirectionInsertAdapter(__db)
    }
    /**
     * Reused by every saveJunctions call to write Direction2StopJunction rows.
     */
    val junctionInserter: DirectionStopInsertAdapter
    init {
        this.junctionInserter = DirectionStopInsertAdapter(__db)
    }
    @JvmField val cityUpdateStatement: CityUpdateStatement
    init {
        this.cityUpdateStatement = CityUpdateStatement(__db)
    }
    /**
     * Shared statement whose parameter 1 deleteDownloads binds to the city code. Each use must be
     * bracketed by acquire and release so that the same compiled statement can be handed out again
     * to later calls.
     */
    val cityDeleteStatement: CitySelectionStatement
    init {
        this.cityDeleteStatement = CitySelectionStatement(__db, 1)
    }
    /**
     * Creates or refreshes a city's download record by delegating to CityUpdateCallable. Note that
     * code is passed last, after the other fields, so the argument order here must match that
     * callable's constructor.
     */
    override suspend fun createDownload(
        code: String,
        name: String,
        dateLatest: LocalDateTime,
        versionLatest: Long,
        topicsLatest: List<String>,
        credentials: FileCredentials?,
        dateAcknowledgement: LocalDateTime,
    ) {
        val _tmp = CityUpdateCallable(
            this@CityDaoImpl2,
            name,
            dateLatest,
            versionLatest,
            topicsLatest,
            credentials,
            dateAcknowledgement,
            code,
        )
        // The true flag makes Room run the callable inside a transaction, so whatever it reads and
        // writes is applied as one unit.
        CoroutinesRoom.execute(__db, true, _tmp)
    }

    /**
     * Runs the shared statement for one city code inside its own transaction. The row count from
     * executeUpdateDelete is discarded, so a code with no rows finishes without error.
     */
    override suspend fun deleteDownloads(code: String) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _stmt: SharedSQLiteStatement = this@CityDaoImpl2.cityDeleteStatement
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                // The bind has to go to this acquired instance, because this instance is the one
                // that executes and is later given back through release.
                val _stmt_1: SupportSQLiteStatement = _stmt.acquire()
                if (code == null) {
                        _stmt_1.bindNull(1)
                    } else {
                        _stmt_1.bindString(1, code)
                    }
                // The outer try makes release run even when beginTransaction or the update throws,
                // so the shared statement stays usable by later calls.
                try {
                    _db.beginTransaction()
                    try {
                        _stmt_1.executeUpdateDelete()
                        // This is reached only if the update returned normally. If it is skipped,
                        // endTransaction rolls the change back instead of committing it.
                        _db.setTransactionSuccessful()
                    } finally {
                        _db.endTransaction()
                    }
                } finally {
                    _stmt.release(_stmt_1)
                }
            }
        }
        return CoroutinesRoom.execute(__db, true, _tmp)
    }

    /**
     * Looks up one city by its code and maps the row to a CityEntity. It returns null when no row
     * matches.
     */
    override suspend fun findDownload(code: String): CityEntity? {
        val _sql: String = "SELECT * FROM cities WHERE code=? LIMIT 1"
        // The query comes from Room's pool with one argument slot. It is given back by release in
        // the finally block, after the cursor is closed.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        if (code == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, code)
        }
        // Handed to CoroutinesRoom.execute along with the callable. Room cancels it when the
        // calling coroutine is cancelled.
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        val _tmp: Callable<CityEntity?> = object : Callable<CityEntity?> {
            public override fun call(): CityEntity? {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                // Column indexes are resolved by name before any row is read, so a missing column
                // throws at once instead of a wrong column being read.
                val _cursor: Cursor = query(_db, _statement, false, null)
                try {
                    val _columnIndexOfCode: Int = getColumnIndexOrThrow(_cursor, "code")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _columnIndexOfDateDownloaded: Int = getColumnIndexOrThrow(_cursor, "dateDownloaded")
                    val _columnIndexOfDateLatest: Int = getColumnIndexOrThrow(_cursor, "dateLatest")
                    val _columnIndexOfDateAcknowledgement: Int = getColumnIndexOrThrow(_cursor, "dateAcknowledgement")
                    val _columnIndexOfVersionDownloaded: Int = getColumnIndexOrThrow(_cursor, "versionDownloaded")
                    val _columnIndexOfVersionLatest: Int = getColumnIndexOrThrow(_cursor, "versionLatest")
                    val _columnIndexOfSelection: Int = getColumnIndexOrThrow(_cursor, "selection")
                    val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
                    val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
                    val _columnIndexOfTopicsDownloaded: Int = getColumnIndexOrThrow(_cursor, "topicsDownloaded")
                    val _columnIndexOfTopicsLatest: Int = getColumnIndexOrThrow(_cursor, "topicsLatest")
                    val _columnIndexOfCredentials: Int = getColumnIndexOrThrow(_cursor, "credentials")
                    // moveToFirst returns false on an empty result, which leads to the null
                    // branch. Only the first row is mapped; LIMIT 1 already keeps it to one.
                    val _result: CityEntity?
                    if (_cursor.moveToFirst()) {
                        val _tmpCode: String?
                        if (_cursor.isNull(_columnIndexOfCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = _cursor.getString(_columnIndexOfCode)
                        }
                        val _tmpName: String?
                        if (_cursor.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _cursor.getString(_columnIndexOfName)
                        }
                        val _tmpDateDownloaded: LocalDateTime?
                        val _tmp_1: String? = if (_cursor.isNull(_columnIndexOfDateDownloaded)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfDateDownloaded)
                        }
                        // Dates are stored as text. They are turned back into LocalDateTime by the
                        // shared converter, which is the read side of the
                        // LocalDateTimeConverter.format call used by RowInserter.
                        _tmpDateDownloaded = LocalDateTimeConverter.parse(_tmp_1)
                        val _tmpDateLatest: LocalDateTime?
                        val _tmp_2: String? = if (_cursor.isNull(_columnIndexOfDateLatest)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfDateLatest)
                        }
                        _tmpDateLatest = LocalDateTimeConverter.parse(_tmp_2)
                        val _tmpDateAcknowledgement: LocalDateTime?
                        val _tmp_3: String? = if (_cursor.isNull(_columnIndexOfDateAcknowledgement)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfDateAcknowledgement)
                        }
                        _tmpDateAcknowledgement = LocalDateTimeConverter.parse(_tmp_3)
                        val _tmpVersionDownloaded: Long?
                        if (_cursor.isNull(_columnIndexOfVersionDownloaded)) {
                            _tmpVersionDownloaded = null
                        } else {
                            _tmpVersionDownloaded = _cursor.getLong(_columnIndexOfVersionDownloaded)
                        }
                        val _tmpVersionLatest: Long
                        // versionLatest, latitude and longitude are read without a null check,
                        // because CityEntity takes them as non-null values.
                        _tmpVersionLatest = _cursor.getLong(_columnIndexOfVersionLatest)
                        val _tmpSelection: Long?
                        if (_cursor.isNull(_columnIndexOfSelection)) {
                            _tmpSelection = null
                        } else {
                            // selection stays nullable. findCurrentDownload orders by this column
                            // to choose the current city.
                            _tmpSelection = _cursor.getLong(_columnIndexOfSelection)
                        }
                        val _tmpLatitude: Double
                        _tmpLatitude = _cursor.getDouble(_columnIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _cursor.getDouble(_columnIndexOfLongitude)
                        val _tmpTopicsDownloaded: List<String>?
                        val _tmp_4: String? = if (_cursor.isNull(_columnIndexOfTopicsDownloaded)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfTopicsDownloaded)
                        }
                        // The topics are stored as one string joined with '|' by RowInserter, and
                        // splitting reverses that, so "a|b" gives ["a", "b"]. A stored empty
                        // string comes back as a one-element list holding an empty string. A topic
                        // that itself contains '|' comes back as two topics.
                        _tmpTopicsDownloaded = if (_tmp_4 == null) {
                            null
                        } else {
                            _tmp_4.split(*charArrayOf('|'))
                        }
                        val _tmpTopicsLatest: List<String>?
                        val _tmp_5: String? = if (_cursor.isNull(_columnIndexOfTopicsLatest)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfTopicsLatest)
                        }
                        _tmpTopicsLatest = if (_tmp_5 == null) {
                            null
                        } else {
                            _tmp_5.split(*charArrayOf('|'))
                        }
                        val _tmpCredentials: FileCredentials?
                        val _tmp_6: ByteArray? = if (_cursor.isNull(_columnIndexOfCredentials)) {
                            null
                        } else {
                            _cursor.getBlob(_columnIndexOfCredentials)
                        }
                        // The credentials blob is decoded by CredentialsConverter.fromBytes, which
                        // is given null when the column is NULL.
                        _tmpCredentials = CredentialsConverter.fromBytes(_tmp_6)
                        // The !! operators turn a NULL in code, name, any of the three dates or
                        // either topics column into a NullPointerException, so those columns must
                        // always be written. versionDownloaded, selection and credentials may stay
                        // null.
                        _result = CityEntity(
                            _tmpCode!!,
                            _tmpName!!,
                            _tmpDateDownloaded!!,
                            _tmpDateLatest!!,
                            _tmpDateAcknowledgement!!,
                            _tmpVersionDownloaded,
                            _tmpVersionLatest,
                            _tmpSelection,
                            _tmpLatitude,
                            _tmpLongitude,
                            _tmpTopicsDownloaded!!,
                            _tmpTopicsLatest!!,
                            _tmpCredentials,
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // This runs whether the mapping succeeds or throws, so neither the cursor nor
                    // the pooled query is left open.
                    _cursor.close()
                    _statement.release()
                }
            }
        }
        // The false flag runs this as a plain read, not inside a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, _tmp)
    }

    /**
     * Returns the city with the highest selection value, or null when the table is empty. SQLite
     * sorts NULL below every number, so with selections 3, 7 and NULL the row with 7 is returned.
     * A row with a NULL selection is returned only when no row has one.
     */
    override suspend fun findCurrentDownload(): CityEntity? {
        val _sql: String = "SELECT * FROM cities ORDER BY selection DESC LIMIT 1"
        // The SQL has no placeholders, so the pooled query is acquired with zero argument slots
        // and nothing is bound.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        val _tmp: Callable<CityEntity?> = object : Callable<CityEntity?> {
            public override fun call(): CityEntity? {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                val _cursor: Cursor = query(_db, _statement, false, null)
                try {
                    val _columnIndexOfCode: Int = getColumnIndexOrThrow(_cursor, "code")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _columnIndexOfDateDownloaded: Int = getColumnIndexOrThrow(_cursor, "dateDownloaded")
                    val _columnIndexOfDateLatest: Int = getColumnIndexOrThrow(_cursor, "dateLatest")
                    val _columnIndexOfDateAcknowledgement: Int = getColumnIndexOrThrow(_cursor, "dateAcknowledgement")
                    val _columnIndexOfVersionDownloaded: Int = getColumnIndexOrThrow(_cursor, "versionDownloaded")
                    val _columnIndexOfVersionLatest: Int = getColumnIndexOrThrow(_cursor, "versionLatest")
                    val _columnIndexOfSelection: Int = getColumnIndexOrThrow(_cursor, "selection")
                    val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
                    val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
                    val _columnIndexOfTopicsDownloaded: Int = getColumnIndexOrThrow(_cursor, "topicsDownloaded")
                    val _columnIndexOfTopicsLatest: Int = getColumnIndexOrThrow(_cursor, "topicsLatest")
                    val _columnIndexOfCredentials: Int = getColumnIndexOrThrow(_cursor, "credentials")
                    val _result: CityEntity?
                    if (_cursor.moveToFirst()) {
                        val _tmpCode: String?
                        if (_cursor.isNull(_columnIndexOfCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = _cursor.getString(_columnIndexOfCode)
                        }
                        val _tmpName: String?
                        if (_cursor.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _cursor.getString(_columnIndexOfName)
                        }
                        val _tmpDateDownloaded: LocalDateTime?
                        val _tmp_1: String? = if (_cursor.isNull(_columnIndexOfDateDownloaded)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfDateDownloaded)
                        }
                        _tmpDateDownloaded = LocalDateTimeConverter.parse(_tmp_1)
                        val _tmpDateLatest: LocalDateTime?
                        val _tmp_2: String? = if (_cursor.isNull(_columnIndexOfDateLatest)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfDateLatest)
                        }
                        _tmpDateLatest = LocalDateTimeConverter.parse(_tmp_2)
                        val _tmpDateAcknowledgement: LocalDateTime?
                        val _tmp_3: String? = if (_cursor.isNull(_columnIndexOfDateAcknowledgement)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfDateAcknowledgement)
                        }
                        _tmpDateAcknowledgement = LocalDateTimeConverter.parse(_tmp_3)
                        val _tmpVersionDownloaded: Long?
                        if (_cursor.isNull(_columnIndexOfVersionDownloaded)) {
                            _tmpVersionDownloaded = null
                        } else {
                            _tmpVersionDownloaded = _cursor.getLong(_columnIndexOfVersionDownloaded)
                        }
                        val _tmpVersionLatest: Long
                        _tmpVersionLatest = _cursor.getLong(_columnIndexOfVersionLatest)
                        val _tmpSelection: Long?
                        if (_cursor.isNull(_columnIndexOfSelection)) {
                            _tmpSelection = null
                        } else {
                            _tmpSelection = _cursor.getLong(_columnIndexOfSelection)
                        }
                        val _tmpLatitude: Double
                        _tmpLatitude = _cursor.getDouble(_columnIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _cursor.getDouble(_columnIndexOfLongitude)
                        val _tmpTopicsDownloaded: List<String>?
                        val _tmp_4: String? = if (_cursor.isNull(_columnIndexOfTopicsDownloaded)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfTopicsDownloaded)
                        }
                        _tmpTopicsDownloaded = if (_tmp_4 == null) {
                            null
                        } else {
                            _tmp_4.split(*charArrayOf('|'))
                        }
                        val _tmpTopicsLatest: List<String>?
                        val _tmp_5: String? = if (_cursor.isNull(_columnIndexOfTopicsLatest)) {
                            null
                        } else {
                            _cursor.getString(_columnIndexOfTopicsLatest)
                        }
                        _tmpTopicsLatest = if (_tmp_5 == null) {
                            null
                        } else {
                            _tmp_5.split(*charArrayOf('|'))
                        }
                        val _tmpCredentials: FileCredentials?
                        val _tmp_6: ByteArray? = if (_cursor.isNull(_columnIndexOfCredentials)) {
                            null
                        } else {
                            _cursor.getBlob(_columnIndexOfCredentials)
                        }
                        _tmpCredentials = CredentialsConverter.fromBytes(_tmp_6)
                        // The same non-null requirements as in findDownload apply: a NULL in code,
                        // name, a date or a topics column makes this read throw.
                        _result = CityEntity(
                            _tmpCode!!,
                            _tmpName!!,
                            _tmpDateDownloaded!!,
                            _tmpDateLatest!!,
                            _tmpDateAcknowledgement!!,
                            _tmpVersionDownloaded,
                            _tmpVersionLatest,
                            _tmpSelection,
                            _tmpLatitude,
                            _tmpLongitude,
                            _tmpTopicsDownloaded!!,
                            _tmpTopicsLatest!!,
                            _tmpCredentials,
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // This returns the argument-free query to the pool after the cursor is closed,
                    // as in findDownload.
                    _statement.release()
                }
            }
        }
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, _tmp)
    }

    /**
     * Opens a Room transaction and runs the inherited implementation inside it. DAO calls that
     * block makes in that coroutine join the transaction, and the begin and end pairs of the save
     * methods nest inside it. An exception from block rolls all of them back.
     */
    override suspend fun withTransaction(block: suspend (DownloadDao) -> Unit) {
        return __db.withTransaction { super.withTransaction(block) }
    }

    /**
     * Writes one city with INSERT OR REPLACE through cityInserter. A row that clashes on a unique
     * or primary key is replaced rather than causing a failure.
     */
    override suspend fun saveDownload(city: CityEntity) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                // Begin, mark successful, end: if insert throws, setTransactionSuccessful is
                // skipped and endTransaction rolls the write back. Every save method below repeats
                // this pattern.
                _db.beginTransaction()
                try {
                    this@CityDaoImpl2.cityInserter.insert(city)
                    _db.setTransactionSuccessful()
                } finally {
                    _db.endTransaction()
                }
            }
        }
        return CoroutinesRoom.execute(__db, true, _tmp)
    }

    /**
     * Inserts the whole list in one transaction, so a failure on any element leaves none of the
     * directions written.
     */
    override suspend fun saveDirections(directions: List<DirectionEntity>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.beginTransaction()
                try {
                    this@CityDaoImpl2.directionInserter.insert(directions)
                    _db.setTransactionSuccessful()
                } finally {
                    _db.endTransaction()
                }
            }
        }
        return CoroutinesRoom.execute(__db, true, _tmp)
    }

    /**
     * Writes all junction rows in one transaction. Called inside withTransaction, it joins the
     * outer transaction alongside saveDirections and saveStops.
     */
    override suspend fun saveJunctions(junctions: List<Direction2StopJunction>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.beginTransaction()
                try {
                    this@CityDaoImpl2.junctionInserter.insert(junctions)
                    _db.setTransactionSuccessful()
                } finally {
                    _db.endTransaction()
                }
            }
        }
        return CoroutinesRoom.execute(__db, true, _tmp)
    }

    /**
     * Inserts all routes in one transaction through the shared routeInserter.
     */
    override suspend fun saveRoutes(routes: List<RouteEntity>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.beginTransaction()
                try {
                    this@CityDaoImpl2.routeInserter.insert(routes)
                    _db.setTransactionSuccessful()
                } finally {
                    _db.endTransaction()
                }
            }
        }
        return CoroutinesRoom.execute(__db, true, _tmp)
    }

    /**
     * Writes each ShiftEntity with INSERT OR REPLACE into `shifts`. An empty list begins and
     * commits a transaction that writes nothing.
     */
    override suspend fun saveShifts(shifts: List<ShiftEntity>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.beginTransaction()
                try {
                    this@CityDaoImpl2.shiftInserter.insert(shifts)
                    _db.setTransactionSuccessful()
                } finally {
                    _db.endTransaction()
                }
            }
        }
        return CoroutinesRoom.execute(__db, true, _tmp)
    }

    /**
     * Inserts all stops in one transaction, so a failure on any element leaves none of them
     * written.
     */
    override suspend fun saveStops(stops: List<StopEntity>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.beginTransaction()
                try {
                    this@CityDaoImpl2.stopInserter.insert(stops)
                    _db.setTransactionSuccessful()
                } finally {
                    _db.endTransaction()
                }
            }
        }
        return CoroutinesRoom.execute(__db, true, _tmp)
    }

    /**
     * Takes the lists for every per-city table plus a function from an optional CityEntity to a
     * CityEntity. The parent implementation decides how these are applied. Because of the wrapping
     * here, an exception from any of its steps, including one thrown by that function, rolls back
     * the steps already done.
     */
    override suspend fun update(
        code: String,
        stops: List<StopEntity>,
        routes: List<RouteEntity>,
        directions: List<DirectionEntity>,
        junctions: List<Direction2StopJunction>,
        shifts: List<ShiftEntity>,
        update: (CityEntity?) -> CityEntity,
    ) {
        // Runs all writes for the city inside one database transaction
        return __db.withTransaction { super.update(code, stops, routes, directions, junctions, shifts, update) }
    }
}
