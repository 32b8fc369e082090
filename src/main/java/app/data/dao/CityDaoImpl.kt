/*
 * Implements CityDao over a cities table in the style of Room, where the selected city is simply
 * the row with the largest selection value. selectCity stamps a row with the current Unix time and
 * unselectCity clears the stamp, each inside a transaction on a pooled shared statement, so every
 * ORDER BY selection DESC query then puts the latest pick first. One-shot reads run through
 * CoroutinesRoom.execute and release their query at once. Observe methods use createFlow on the
 * cities table, re-run their query after each change and keep their statement until the callable
 * is finalized. Rows map to CityEntity by column name.
 */
package app.data.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.data.converter.CredentialsConverter
import app.data.entity.CityEntity
import com.welnotor.welnotor.data.local.AppDatabase_Impl
import com.welnotor.welnotor.data.local.LocalDateTimeConverter
import com.welnotor.welnotor.data.model.FileCredentials
import java.time.LocalDateTime
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Every statement, query and flow below goes through this database instance, which supplies the
 * connection, the transaction calls and the invalidation tracking that createFlow relies on.
 */
class CityDaoImpl(val database: AppDatabase_Impl) : CityDao() {

    /**
     * Shared statement for unselectCity: acquire hands back a compiled UPDATE that can be reused,
     * and each caller pairs it with release so the next caller does not have to compile a new one.
     */
    val __preparedStmtOfUnselectCity: SharedSQLiteStatement = object :
        SharedSQLiteStatement(database) {
        public override fun createQuery(): String {
            // Clearing selection sends the city to the end of every ORDER BY selection DESC
            // result, because SQLite sorts NULL below every number; with A at 100 and B at 200,
            // unselecting B changes the order from B, A to A, B.
            val _query = "UPDATE cities SET selection=null WHERE code=?"
            return _query
        }
    }

    val __preparedStmtOfSelectCity: SharedSQLiteStatement = object :
        SharedSQLiteStatement(database) {
        public override fun createQuery(): String {
            // Stamps the row with the current Unix time in whole seconds, so a later pick outranks
            // an earlier one: A picked at 100 and B at 200 orders B before A. Two picks in the
            // same second tie, and the query does not fix their relative order.
            val _query = "UPDATE cities SET selection=strftime('%s', 'now') WHERE code=?"
            return _query
        }
    }

    /**
     * Changes only the row whose code matches; an unknown code updates zero rows and returns
     * normally, since the affected-row count is not used.
     */
    public override suspend fun unselectCity(code: String): Unit {
        // The true argument has Room run the callable through its transaction dispatcher instead
        // of the plain query executor, suspending the caller until it finishes.
        return CoroutinesRoom.execute(
            database,
            true,
            object : Callable<Unit> {
                public override fun call(): Unit {
                    // Taken before the transaction starts and bound to the code at parameter 1,
                    // the only placeholder in the UPDATE.
                    val _stmt = __preparedStmtOfUnselectCity.acquire()
                    var _argIndex = 1
                    if (code == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindString(_argIndex, code)
                    }
                    try {
                        // The single UPDATE runs inside an explicit transaction: if
                        // executeUpdateDelete throws, setTransactionSuccessful is skipped and
                        // endTransaction rolls the change back, so the row is either updated or
                        // left as it was.
                        database.beginTransaction()
                        try {
                            _stmt.executeUpdateDelete()
                            database.setTransactionSuccessful()
                            return Unit
                        } finally {
                            database.endTransaction()
                        }
                    } finally {
                        // Release sits in the outer finally, so the statement goes back for reuse
                        // alike after success, a thrown update or a failed transaction.
                        __preparedStmtOfUnselectCity.release(_stmt)
                    }
                }
            },
        )
    }

    /**
     * Built by CitySelectionStatement with 0 as its second argument; the SQL comes from that
     * class, and deleteCity binds the code to its first placeholder.
     */
    val __preparedStmtOfDeleteCity: SharedSQLiteStatement = CitySelectionStatement(database, 0)

    /**
     * Follows the same acquire, bind, transaction and release order as unselectCity, written with
     * a lambda Callable instead of an anonymous object.
     */
    public override suspend fun deleteCity(code: String): Unit {
        return CoroutinesRoom.execute(database, true, Callable<Unit> {
            val _stmt = __preparedStmtOfDeleteCity.acquire()
            _stmt.bindString(1, code)
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                __preparedStmtOfDeleteCity.release(_stmt)
            }
        })
    }

    /**
     * Selecting a city again just refreshes its stamp. Other rows keep their older stamps rather
     * than being cleared, so getAllCityCodes lists cities in order of their last selection, newest
     * first.
     */
    public override suspend fun selectCity(code: String): Unit {
        return CoroutinesRoom.execute(
            database,
            true,
            object : Callable<Unit> {
                public override fun call(): Unit {
                    val _stmt = __preparedStmtOfSelectCity.acquire()
                    var _argIndex = 1
                    if (code == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindString(_argIndex, code)
                    }
                    try {
                        database.beginTransaction()
                        try {
                            // Runs with the code bound at parameter 1; if it fails, the
                            // transaction ends without success and the old stamp stays.
                            _stmt.executeUpdateDelete()
                            database.setTransactionSuccessful()
                            return Unit
                        } finally {
                            database.endTransaction()
                        }
                    } finally {
                        __preparedStmtOfSelectCity.release(_stmt)
                    }
                }
            },
        )
    }

    /**
     * Fetches the first row whose code equals the argument, or null when none does; selection
     * plays no part in this lookup.
     */
    public override suspend fun getCity(code: String): CityEntity? {
        val _sql: String = "SELECT * FROM cities WHERE code=? LIMIT 1"
        // Borrows a pooled query with room for one bind argument; it must go back through release,
        // which the finally does after the cursor is closed.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        if (code == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, code)
        }

        // Handed to Room, which cancels it when the calling coroutine is cancelled.
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        // false: a plain read with no transaction around it.
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            object: Callable<CityEntity?> {
                public override fun call(): CityEntity? {
                    val _cursor = query(database, _statement, false, null)
                    try {
                        // Column positions are looked up by name, so the column order of SELECT *
                        // does not matter, but a renamed or missing column makes
                        // getColumnIndexOrThrow throw before any row is read.
                        val _cursorIndexOfCode = getColumnIndexOrThrow(_cursor, "code")
                        val _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfDateDownloaded =
                            getColumnIndexOrThrow(_cursor, "dateDownloaded")
                        val _cursorIndexOfDateLatest = getColumnIndexOrThrow(_cursor, "dateLatest")
                        val _cursorIndexOfDateAcknowledgement =
                            getColumnIndexOrThrow(_cursor, "dateAcknowledgement")
                        val _cursorIndexOfVersionDownloaded =
                            getColumnIndexOrThrow(_cursor, "versionDownloaded")
                        val _cursorIndexOfVersionLatest =
                            getColumnIndexOrThrow(_cursor, "versionLatest")
                        val _cursorIndexOfSelection = getColumnIndexOrThrow(_cursor, "selection")
                        val _cursorIndexOfLatitude = getColumnIndexOrThrow(_cursor, "latitude")
                        val _cursorIndexOfLongitude = getColumnIndexOrThrow(_cursor, "longitude")
                        val _cursorIndexOfTopicsDownloaded =
                            getColumnIndexOrThrow(_cursor, "topicsDownloaded")
                        val _cursorIndexOfTopicsLatest = getColumnIndexOrThrow(_cursor, "topicsLatest")
                        val _cursorIndexOfCredentials = getColumnIndexOrThrow(_cursor, "credentials")
                        // moveToFirst returns false for an empty result, which takes the else
                        // branch and yields null; with LIMIT 1 at most one row is mapped.
                        val _result: CityEntity?
                        if (_cursor.moveToFirst()) {
                            // Text columns are read through an isNull check so that SQL NULL
                            // becomes Kotlin null rather than a string; the !! at construction
                            // enforces nullability later.
                            val _tmpCode: String?
                            if (_cursor.isNull(_cursorIndexOfCode)) {
                                _tmpCode = null
                            } else {
                                _tmpCode = _cursor.getString(_cursorIndexOfCode)
                            }
                            val _tmpName: String?
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName)
                            }
                            val _tmpDateDownloaded: LocalDateTime?
                            val _tmp: String?
                            if (_cursor.isNull(_cursorIndexOfDateDownloaded)) {
                                _tmp = null
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfDateDownloaded)
                            }
                            // LocalDateTimeConverter.parse gets the stored text, or null for SQL
                            // NULL; the value it returns must not be null, or the constructor call
                            // below throws.
                            _tmpDateDownloaded = LocalDateTimeConverter.parse(_tmp)
                            val _tmpDateLatest: LocalDateTime?
                            val _tmp_1: String?
                            if (_cursor.isNull(_cursorIndexOfDateLatest)) {
                                _tmp_1 = null
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfDateLatest)
                            }
                            _tmpDateLatest = LocalDateTimeConverter.parse(_tmp_1)
                            val _tmpDateAcknowledgement: LocalDateTime?
                            val _tmp_2: String?
                            if (_cursor.isNull(_cursorIndexOfDateAcknowledgement)) {
                                _tmp_2 = null
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfDateAcknowledgement)
                            }
                            _tmpDateAcknowledgement = LocalDateTimeConverter.parse(_tmp_2)
                            val _tmpVersionDownloaded: Long?
                            if (_cursor.isNull(_cursorIndexOfVersionDownloaded)) {
                                _tmpVersionDownloaded = null
                            } else {
                                _tmpVersionDownloaded = _cursor.getLong(_cursorIndexOfVersionDownloaded)
                            }
                            val _tmpVersionLatest: Long
                            // versionLatest is read without an isNull check, unlike
                            // versionDownloaded just above, which keeps SQL NULL as null.
                            _tmpVersionLatest = _cursor.getLong(_cursorIndexOfVersionLatest)
                            val _tmpSelection: Long?
                            if (_cursor.isNull(_cursorIndexOfSelection)) {
                                _tmpSelection = null
                            } else {
                                // selection stays nullable: an unselected city maps with a null
                                // selection, and a selected one maps with its stored second count.
                                _tmpSelection = _cursor.getLong(_cursorIndexOfSelection)
                            }
                            val _tmpLatitude: Double
                            // Latitude and longitude are read directly as doubles, with no null
                            // branch.
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                            val _tmpLongitude: Double
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                            val _tmpTopicsDownloaded: List<String>?
                            val _tmp_3: String?
                            if (_cursor.isNull(_cursorIndexOfTopicsDownloaded)) {
                                _tmp_3 = null
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfTopicsDownloaded)
                            }
                            // A topic list is stored as one text joined by '|': "news|sport"
                            // becomes [news, sport], while an empty string becomes a list holding
                            // one empty string, not an empty list.
                            _tmpTopicsDownloaded = _tmp_3?.split(*charArrayOf('|'))
                            val _tmpTopicsLatest: List<String>?
                            val _tmp_4: String?
                            if (_cursor.isNull(_cursorIndexOfTopicsLatest)) {
                                _tmp_4 = null
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfTopicsLatest)
                            }
                            _tmpTopicsLatest = _tmp_4?.split(*charArrayOf('|'))
                            val _tmpCredentials: FileCredentials?
                            val _tmp_5: ByteArray?
                            if (_cursor.isNull(_cursorIndexOfCredentials)) {
                                _tmp_5 = null
                            } else {
                                _tmp_5 = _cursor.getBlob(_cursorIndexOfCredentials)
                            }
                            // The raw blob, or null, goes to CredentialsConverter.convert and the
                            // result is passed on as is; credentials are the only converted field
                            // not forced non-null.
                            _tmpCredentials = CredentialsConverter.convert(_tmp_5)
                            // !! makes a null code, name, any of the three dates or either topic
                            // list throw NullPointerException here; versionDownloaded, selection
                            // and credentials may stay null.
                            _result = CityEntity(_tmpCode!!,_tmpName!!,_tmpDateDownloaded!!,_tmpDateLatest!!,_tmpDateAcknowledgement!!,_tmpVersionDownloaded,_tmpVersionLatest,_tmpSelection,_tmpLatitude,_tmpLongitude,_tmpTopicsDownloaded!!,_tmpTopicsLatest!!,_tmpCredentials)
                        } else {
                            _result = null
                        }
                        return _result
                    } finally {
                        // The cursor is closed before the query returns to the pool, on both the
                        // normal and the exceptional path.
                        _cursor.close()
                        _statement.release()
                    }
                }
            },
        )
    }

    /**
     * Lists every code, most recently selected first. Never-selected and unselected cities, whose
     * selection is NULL, come last in no fixed order among themselves, and an empty table gives an
     * empty list.
     */
    public override suspend fun getAllCityCodes(): List<String> {
        val _sql: String = "SELECT code FROM cities ORDER BY selection DESC"
        // Takes zero bind arguments; the query is released in the finally below once the cursor is
        // done.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            object: Callable<List<String>> {
                @Suppress("UNCHECKED_CAST")
                public override fun call(): List<String> {
                    val _cursor = query(database, _statement, false, null)
                    try {
                        // Sized to the cursor's row count so that the list does not grow while it
                        // fills.
                        val _result = ArrayList<String?>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            // Column 0 is code, the only column the query selects, so no lookup by
                            // name is needed.
                            val _item: String?
                            val _tmp: String?
                            if (_cursor.isNull(0)) {
                                _tmp = null
                            } else {
                                _tmp = _cursor.getString(0)
                            }

                            _item = _tmp
                            _result.add(_item)
                        }
                        return _result as List<String>
                    } finally {
                        _cursor.close()
                        _statement.release()
                    }
                }
            },
        )
    }

    /**
     * Returns the city with the largest selection stamp. If no city has a stamp, the query still
     * returns some row because NULL rows are not filtered out, so a non-null result does not by
     * itself mean a city was selected; only an empty table gives null.
     */
    public override suspend fun getSelectedCity(): CityEntity? {
        val _sql: String = "SELECT * FROM cities ORDER BY selection DESC LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            object: Callable<CityEntity?> {
                public override fun call(): CityEntity? {
                    // Runs on the query executor; the cursor and the query object are both freed
                    // in the finally.
                    val _cursor = query(database, _statement, false, null)
                    try {
                        // Uses the same lookup by name as getCity, so a renamed column must be
                        // renamed in each of the four full mapping blocks in this class.
                        val _cursorIndexOfCode = getColumnIndexOrThrow(_cursor, "code")
                        val _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfDateDownloaded =
                            getColumnIndexOrThrow(_cursor, "dateDownloaded")
                        val _cursorIndexOfDateLatest = getColumnIndexOrThrow(_cursor, "dateLatest")
                        val _cursorIndexOfDateAcknowledgement =
                            getColumnIndexOrThrow(_cursor, "dateAcknowledgement")
                        val _cursorIndexOfVersionDownloaded =
                            getColumnIndexOrThrow(_cursor, "versionDownloaded")
                        val _cursorIndexOfVersionLatest =
                            getColumnIndexOrThrow(_cursor, "versionLatest")
                        val _cursorIndexOfSelection = getColumnIndexOrThrow(_cursor, "selection")
                        val _cursorIndexOfLatitude = getColumnIndexOrThrow(_cursor, "latitude")
                        val _cursorIndexOfLongitude = getColumnIndexOrThrow(_cursor, "longitude")
                        val _cursorIndexOfTopicsDownloaded =
                            getColumnIndexOrThrow(_cursor, "topicsDownloaded")
                        val _cursorIndexOfTopicsLatest = getColumnIndexOrThrow(_cursor, "topicsLatest")
                        val _cursorIndexOfCredentials = getColumnIndexOrThrow(_cursor, "credentials")
                        val _result: CityEntity?
                        if (_cursor.moveToFirst()) {
                            val _tmpCode: String?
                            if (_cursor.isNull(_cursorIndexOfCode)) {
                                _tmpCode = null
                            } else {
                                _tmpCode = _cursor.getString(_cursorIndexOfCode)
                            }
                            val _tmpName: String?
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName)
                            }
                            val _tmpDateDownloaded: LocalDateTime?
                            val _tmp: String?
                            if (_cursor.isNull(_cursorIndexOfDateDownloaded)) {
                                _tmp = null
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfDateDownloaded)
                            }
                            // Dates go through LocalDateTimeConverter.parse just as in getCity; a
                            // null result fails at the constructor below.
                            _tmpDateDownloaded = LocalDateTimeConverter.parse(_tmp)
                            val _tmpDateLatest: LocalDateTime?
                            val _tmp_1: String?
                            if (_cursor.isNull(_cursorIndexOfDateLatest)) {
                                _tmp_1 = null
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfDateLatest)
                            }
                            _tmpDateLatest = LocalDateTimeConverter.parse(_tmp_1)
                            val _tmpDateAcknowledgement: LocalDateTime?
                            val _tmp_2: String?
                            if (_cursor.isNull(_cursorIndexOfDateAcknowledgement)) {
                                _tmp_2 = null
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfDateAcknowledgement)
                            }
                            _tmpDateAcknowledgement = LocalDateTimeConverter.parse(_tmp_2)
                            // versionDownloaded may be absent while versionLatest is always read
                            // as a number, so the entity can hold a latest version with no
                            // downloaded one.
                            val _tmpVersionDownloaded: Long?
                            if (_cursor.isNull(_cursorIndexOfVersionDownloaded)) {
                                _tmpVersionDownloaded = null
                            } else {
                                _tmpVersionDownloaded = _cursor.getLong(_cursorIndexOfVersionDownloaded)
                            }
                            val _tmpVersionLatest: Long
                            _tmpVersionLatest = _cursor.getLong(_cursorIndexOfVersionLatest)
                            val _tmpSelection: Long?
                            if (_cursor.isNull(_cursorIndexOfSelection)) {
                                _tmpSelection = null
                            } else {
                                // For the top row this is the largest stamp in the table, or null
                                // when no city has been selected or all of them were unselected.
                                _tmpSelection = _cursor.getLong(_cursorIndexOfSelection)
                            }
                            val _tmpLatitude: Double
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                            val _tmpLongitude: Double
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                            val _tmpTopicsDownloaded: List<String>?
                            val _tmp_3: String?
                            if (_cursor.isNull(_cursorIndexOfTopicsDownloaded)) {
                                _tmp_3 = null
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfTopicsDownloaded)
                            }
                            // Same '|' split as in getCity; empty segments are kept, so "a||b"
                            // gives [a, "", b].
                            _tmpTopicsDownloaded = _tmp_3?.split(*charArrayOf('|'))
                            val _tmpTopicsLatest: List<String>?
                            val _tmp_4: String?
                            if (_cursor.isNull(_cursorIndexOfTopicsLatest)) {
                                _tmp_4 = null
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfTopicsLatest)
                            }
                            _tmpTopicsLatest = _tmp_4?.split(*charArrayOf('|'))
                            val _tmpCredentials: FileCredentials?
                            val _tmp_5: ByteArray?
                            if (_cursor.isNull(_cursorIndexOfCredentials)) {
                                _tmp_5 = null
                            } else {
                                _tmp_5 = _cursor.getBlob(_cursorIndexOfCredentials)
                            }
                            _tmpCredentials = CredentialsConverter.convert(_tmp_5)
                            // Same non-null rules as getCity: a NULL in any forced column throws
                            // instead of returning the row.
                            _result = CityEntity(_tmpCode!!,_tmpName!!,_tmpDateDownloaded!!,_tmpDateLatest!!,_tmpDateAcknowledgement!!,_tmpVersionDownloaded,_tmpVersionLatest,_tmpSelection,_tmpLatitude,_tmpLongitude,_tmpTopicsDownloaded!!,_tmpTopicsLatest!!,_tmpCredentials)
                        } else {
                            _result = null
                        }
                        return _result
                    } finally {
                        _cursor.close()
                        _statement.release()
                    }
                }
            },
        )
    }

    /**
     * Fallback read used by CityDao.getSelectedCode when the cached flow holds no value; it yields
     * the top code, or null for an empty table.
     */
    public override suspend fun loadSelectedCode(): String? {
        val _sql: String = "SELECT code FROM cities ORDER BY selection DESC LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            object: Callable<String?> {
                public override fun call(): String? {
                    val _cursor = query(database, _statement, false, null)
                    try {
                        val _result: String?
                        if (_cursor.moveToFirst()) {
                            val _tmp: String?
                            if (_cursor.isNull(0)) {
                                _tmp = null
                            } else {
                                _tmp = _cursor.getString(0)
                            }
                            _result = _tmp
                        } else {
                            _result = null
                        }
                        return _result
                    } finally {
                        _cursor.close()
                        _statement.release()
                    }
                }
            },
        )
    }

    /**
     * Emits all cities in whatever order SQLite returns them, first on collection and again after
     * each write that Room reports on cities.
     */
    public override fun observeCities(): Flow<List<CityEntity>> {
        val _sql: String = "SELECT * FROM cities"
        // Acquired once per call to observeCities and reused by every re-run of call(), so it is
        // not released after each query.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(
            database,
            false,
            arrayOf("cities"),
            object : Callable<List<CityEntity>> {
                public override fun call(): List<CityEntity> {
                    val _cursor = query(database, _statement, false, null)
                    try {
                        val _cursorIndexOfCode = getColumnIndexOrThrow(_cursor, "code")
                        val _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfDateDownloaded =
                            getColumnIndexOrThrow(_cursor, "dateDownloaded")
                        val _cursorIndexOfDateLatest = getColumnIndexOrThrow(_cursor, "dateLatest")
                        val _cursorIndexOfDateAcknowledgement =
                            getColumnIndexOrThrow(_cursor, "dateAcknowledgement")
                        val _cursorIndexOfVersionDownloaded =
                            getColumnIndexOrThrow(_cursor, "versionDownloaded")
                        val _cursorIndexOfVersionLatest =
                            getColumnIndexOrThrow(_cursor, "versionLatest")
                        val _cursorIndexOfSelection = getColumnIndexOrThrow(_cursor, "selection")
                        val _cursorIndexOfLatitude = getColumnIndexOrThrow(_cursor, "latitude")
                        val _cursorIndexOfLongitude = getColumnIndexOrThrow(_cursor, "longitude")
                        val _cursorIndexOfTopicsDownloaded =
                            getColumnIndexOrThrow(_cursor, "topicsDownloaded")
                        val _cursorIndexOfTopicsLatest = getColumnIndexOrThrow(_cursor, "topicsLatest")
                        val _cursorIndexOfCredentials = getColumnIndexOrThrow(_cursor, "credentials")
                        // Presized to the row count; an empty table emits an empty list rather
                        // than null.
                        val _result = ArrayList<CityEntity>(_cursor.count)
                        // Every row goes through the same null checks and conversions as getCity,
                        // one entity per row.
                        while (_cursor.moveToNext()) {
                            val _item: CityEntity
                            val _tmpCode: String?
                            if (_cursor.isNull(_cursorIndexOfCode)) {
                                _tmpCode = null
                            } else {
                                _tmpCode = _cursor.getString(_cursorIndexOfCode)
                            }
                            val _tmpName: String?
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName)
                            }
                            val _tmpDateDownloaded: LocalDateTime?
                            val _tmp: String?
                            if (_cursor.isNull(_cursorIndexOfDateDownloaded)) {
                                _tmp = null
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfDateDownloaded)
                            }
                            _tmpDateDownloaded = LocalDateTimeConverter.parse(_tmp)
                            val _tmpDateLatest: LocalDateTime?
                            val _tmp_1: String?
                            if (_cursor.isNull(_cursorIndexOfDateLatest)) {
                                _tmp_1 = null
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfDateLatest)
                            }
                            _tmpDateLatest = LocalDateTimeConverter.parse(_tmp_1)
                            val _tmpDateAcknowledgement: LocalDateTime?
                            val _tmp_2: String?
                            if (_cursor.isNull(_cursorIndexOfDateAcknowledgement)) {
                                _tmp_2 = null
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfDateAcknowledgement)
                            }
                            _tmpDateAcknowledgement = LocalDateTimeConverter.parse(_tmp_2)
                            val _tmpVersionDownloaded: Long?
                            if (_cursor.isNull(_cursorIndexOfVersionDownloaded)) {
                                _tmpVersionDownloaded = null
                            } else {
                                _tmpVersionDownloaded = _cursor.getLong(_cursorIndexOfVersionDownloaded)
                            }
                            val _tmpVersionLatest: Long
                            _tmpVersionLatest = _cursor.getLong(_cursorIndexOfVersionLatest)
                            val _tmpSelection: Long?
                            if (_cursor.isNull(_cursorIndexOfSelection)) {
                                _tmpSelection = null
                            } else {
                                _tmpSelection = _cursor.getLong(_cursorIndexOfSelection)
                            }
                            val _tmpLatitude: Double
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                            val _tmpLongitude: Double
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                            val _tmpTopicsDownloaded: List<String>?
                            val _tmp_3: String?
                            if (_cursor.isNull(_cursorIndexOfTopicsDownloaded)) {
                                _tmp_3 = null
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfTopicsDownloaded)
                            }
                            // Each row's topics use the same '|' split; a NULL topics column is
                            // not turned into an empty list and fails at !! below.
                            _tmpTopicsDownloaded = _tmp_3?.split(*charArrayOf('|'))
                            val _tmpTopicsLatest: List<String>?
                            val _tmp_4: String?
                            if (_cursor.isNull(_cursorIndexOfTopicsLatest)) {
                                _tmp_4 = null
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfTopicsLatest)
                            }
                            _tmpTopicsLatest = _tmp_4?.split(*charArrayOf('|'))
                            val _tmpCredentials: FileCredentials?
                            val _tmp_5: ByteArray?
                            if (_cursor.isNull(_cursorIndexOfCredentials)) {
                                _tmp_5 = null
                            } else {
                                _tmp_5 = _cursor.getBlob(_cursorIndexOfCredentials)
                            }
                            _tmpCredentials = CredentialsConverter.convert(_tmp_5)
                            // One row with a NULL in a forced column throws and fails the whole
                            // emission, and the exception reaches the flow's collector.
                            _item = CityEntity(_tmpCode!!,_tmpName!!,_tmpDateDownloaded!!,_tmpDateLatest!!,_tmpDateAcknowledgement!!,_tmpVersionDownloaded,_tmpVersionLatest,_tmpSelection,_tmpLatitude,_tmpLongitude,_tmpTopicsDownloaded!!,_tmpTopicsLatest!!,_tmpCredentials)
                            _result.add(_item)
                        }
                        return _result
                    } finally {
                        // Only the cursor is closed on each run; the query object must survive for
                        // the next invalidation.
                        _cursor.close()
                    }
                }

                // Releases the pooled query only once the callable is garbage collected, since
                // until then the flow may re-run it.
                protected fun finalize() {
                    _statement.release()
                }
            },
        )
    }

    /**
     * Emits the city with the largest selection stamp after every write to cities, or null while
     * the table is empty; selecting another city makes that city the next emission.
     */
    public override fun observeSelectedCity(): Flow<CityEntity?> {
        val _sql: String = "SELECT * FROM cities ORDER BY selection DESC LIMIT 1"
        // Held for the life of the flow and released only by finalize below.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(
            database,
            false,
            arrayOf("cities"),
            object : Callable<CityEntity?> {
                public override fun call(): CityEntity? {
                    val _cursor = query(database, _statement, false, null)
                    try {
                        val _cursorIndexOfCode = getColumnIndexOrThrow(_cursor, "code")
                        val _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfDateDownloaded =
                            getColumnIndexOrThrow(_cursor, "dateDownloaded")
                        val _cursorIndexOfDateLatest = getColumnIndexOrThrow(_cursor, "dateLatest")
                        val _cursorIndexOfDateAcknowledgement =
                            getColumnIndexOrThrow(_cursor, "dateAcknowledgement")
                        val _cursorIndexOfVersionDownloaded =
                            getColumnIndexOrThrow(_cursor, "versionDownloaded")
                        val _cursorIndexOfVersionLatest =
                            getColumnIndexOrThrow(_cursor, "versionLatest")
                        val _cursorIndexOfSelection = getColumnIndexOrThrow(_cursor, "selection")
                        val _cursorIndexOfLatitude = getColumnIndexOrThrow(_cursor, "latitude")
                        val _cursorIndexOfLongitude = getColumnIndexOrThrow(_cursor, "longitude")
                        val _cursorIndexOfTopicsDownloaded =
                            getColumnIndexOrThrow(_cursor, "topicsDownloaded")
                        val _cursorIndexOfTopicsLatest = getColumnIndexOrThrow(_cursor, "topicsLatest")
                        val _cursorIndexOfCredentials = getColumnIndexOrThrow(_cursor, "credentials")
                        // An empty table takes the else branch and emits null.
                        val _result: CityEntity?
                        if (_cursor.moveToFirst()) {
                            val _tmpCode: String?
                            if (_cursor.isNull(_cursorIndexOfCode)) {
                                _tmpCode = null
                            } else {
                                _tmpCode = _cursor.getString(_cursorIndexOfCode)
                            }
                            val _tmpName: String?
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName)
                            }
                            val _tmpDateDownloaded: LocalDateTime?
                            val _tmp: String?
                            if (_cursor.isNull(_cursorIndexOfDateDownloaded)) {
                                _tmp = null
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfDateDownloaded)
                            }
                            _tmpDateDownloaded = LocalDateTimeConverter.parse(_tmp)
                            val _tmpDateLatest: LocalDateTime?
                            val _tmp_1: String?
                            if (_cursor.isNull(_cursorIndexOfDateLatest)) {
                                _tmp_1 = null
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfDateLatest)
                            }
                            _tmpDateLatest = LocalDateTimeConverter.parse(_tmp_1)
                            val _tmpDateAcknowledgement: LocalDateTime?
                            val _tmp_2: String?
                            if (_cursor.isNull(_cursorIndexOfDateAcknowledgement)) {
                                _tmp_2 = null
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfDateAcknowledgement)
                            }
                            _tmpDateAcknowledgement = LocalDateTimeConverter.parse(_tmp_2)
                            val _tmpVersionDownloaded: Long?
                            if (_cursor.isNull(_cursorIndexOfVersionDownloaded)) {
                                _tmpVersionDownloaded = null
                            } else {
                                _tmpVersionDownloaded = _cursor.getLong(_cursorIndexOfVersionDownloaded)
                            }
                            val _tmpVersionLatest: Long
                            _tmpVersionLatest = _cursor.getLong(_cursorIndexOfVersionLatest)
                            val _tmpSelection: Long?
                            if (_cursor.isNull(_cursorIndexOfSelection)) {
                                _tmpSelection = null
                            } else {
                                _tmpSelection = _cursor.getLong(_cursorIndexOfSelection)
                            }
                            val _tmpLatitude: Double
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                            val _tmpLongitude: Double
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                            val _tmpTopicsDownloaded: List<String>?
                            val _tmp_3: String?
                            if (_cursor.isNull(_cursorIndexOfTopicsDownloaded)) {
                                _tmp_3 = null
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfTopicsDownloaded)
                            }
                            _tmpTopicsDownloaded = _tmp_3?.split(*charArrayOf('|'))
                            val _tmpTopicsLatest: List<String>?
                            val _tmp_4: String?
                            if (_cursor.isNull(_cursorIndexOfTopicsLatest)) {
                                _tmp_4 = null
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfTopicsLatest)
                            }
                            _tmpTopicsLatest = _tmp_4?.split(*charArrayOf('|'))
                            val _tmpCredentials: FileCredentials?
                            val _tmp_5: ByteArray?
                            if (_cursor.isNull(_cursorIndexOfCredentials)) {
                                _tmp_5 = null
                            } else {
                                _tmp_5 = _cursor.getBlob(_cursorIndexOfCredentials)
                            }
                            _tmpCredentials = CredentialsConverter.convert(_tmp_5)
                            // A NULL in any forced column throws here and ends the flow with that
                            // exception.
                            _result = CityEntity(_tmpCode!!,_tmpName!!,_tmpDateDownloaded!!,_tmpDateLatest!!,_tmpDateAcknowledgement!!,_tmpVersionDownloaded,_tmpVersionLatest,_tmpSelection,_tmpLatitude,_tmpLongitude,_tmpTopicsDownloaded!!,_tmpTopicsLatest!!,_tmpCredentials)
                        } else {
                            _result = null
                        }
                        return _result
                    } finally {
                        _cursor.close()
                    }
                }

                // Runs when the callable is garbage collected; releasing earlier would break later
                // re-queries of this flow.
                protected fun finalize() {
                    _statement.release()
                }
            },
        )
    }

    /**
     * Source of CityDao.observeCachedCode: emits the top code after each write to cities, or null
     * for an empty table. createFlow re-queries on every write even when the top code is
     * unchanged, and the StateFlow built there drops a value equal to its current one.
     */
    public override fun observeSelectedCode(): Flow<String?> {
        val _sql: String = "SELECT code FROM cities ORDER BY selection DESC LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(
            database,
            false,
            arrayOf("cities"),
            object : Callable<String?> {
                public override fun call(): String? {
                    val _cursor = query(database, _statement, false, null)
                    try {
                        // Column 0 is code, the only selected column; a query with no row gives
                        // null.
                        val _result: String?
                        if (_cursor.moveToFirst()) {
                            val _tmp: String?
                            if (_cursor.isNull(0)) {
                                _tmp = null
                            } else {
                                _tmp = _cursor.getString(0)
                            }
                            _result = _tmp
                        } else {
                            _result = null
                        }
                        return _result
                    } finally {
                        _cursor.close()
                    }
                }

                // Releases the pooled query once the callable is garbage collected, because call()
                // reuses it on every re-query.
                protected fun finalize() {
                    _statement.release()
                }
            },
        )
    }
}
