package app.data.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import com.welnotor.welnotor.data.local.AppDatabase_Impl
import com.welnotor.welnotor.data.local.LocalDateTimeConverter
import com.welnotor.welnotor.data.local.dao.CityDao
import com.welnotor.welnotor.data.model.FileCredentials
import converter.FileCredentialsConverter
import app.data.entity.CityEntity
import app.data.entity.Direction2StopJunction
import app.data.entity.DirectionEntity
import app.data.entity.RouteEntity
import app.data.entity.ShiftEntity
import app.data.entity.StopEntity
import `j$`.time.LocalDateTime
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.Callable

class CityDaoImpl2(
    val __db: AppDatabase_Impl,
) : CityDao() {
    val userHistoryInserter: RowInserter
    init {
        this.userHistoryInserter = RowInserter(__db, 1)
    }
    val searchLogInserter: RowInserter
    init {
        this.searchLogInserter = RowInserter(__db, 0)
    }
    val recentSearchesInserter: RouteAndFavoriteStopInsertAdapter
    init {
        this.recentSearchesInserter = RouteAndFavoriteStopInsertAdapter(__db, 0)
    }
    val searchCacheInserter: StopAndFavoriteDirectionInsertAdapter
    init {
        this.searchCacheInserter = StopAndFavoriteDirectionInsertAdapter(__db, 0)
    }
    val popularSearchesInserter: DirectionInsertAdapter
    init {
        this.popularSearchesInserter = DirectionInsertAdapter(__db)
    }
    val searchSuggestionsInserter: DirectionStopInsertAdapter
    init {
        this.searchSuggestionsInserter = DirectionStopInsertAdapter(__db)
    }
    val urlDownloadStatement: CityUpdateStatement
    init {
        this.urlDownloadStatement = CityUpdateStatement(__db)
    }
    val uploadingStatement: CitySelectionStatement
    init {
        this.uploadingStatement = CitySelectionStatement(__db, 1)
    }
    override suspend fun createDownload(
        code: String,
        name: String,
        dateDownloaded: LocalDateTime?,
        versionDownloaded: Long,
        topicsDownloaded: List<String>?,
        credentials: FileCredentials?,
        dateAcknowledgement: LocalDateTime?,
    ) {
        val _tmp = CityUpdateCallable(
            this@CityDaoImpl2,
            name,
            dateDownloaded,
            versionDownloaded,
            topicsDownloaded,
            credentials,
            dateAcknowledgement,
            code,
        )
        return androidx.room.a_2.b(__db, _tmp)
    }

    override suspend fun deleteDownloads(code: String?) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _stmt: SharedSQLiteStatement = this@CityDaoImpl2.uploadingStatement
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                val _stmt_1: I1.f_2 = _stmt.a()
                if (code == null) {
                        _stmt_1.W(1)
                    } else {
                        _stmt_1.w(1, code)
                    }
                try {
                    _db.c()
                    try {
                        _stmt_1.G()
                        _db.o()
                    } finally {
                        _db.j()
                    }
                } finally {
                    _stmt.d(_stmt_1)
                }
            }
        }
        return androidx.room.a_2.b(__db, _tmp)
    }

    override suspend fun findDownload(code: String?): CityEntity? {
        val _sql: String = "SELECT * FROM cities WHERE code=? LIMIT 1"
        val _statement: E1.g_2 = E1.g_2.a(1, _sql)
        if (code == null) {
            _statement.W(1)
        } else {
            _statement.w(1, code)
        }
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        val _tmp: Callable<CityEntity?> = object : Callable<CityEntity?> {
            public override fun call(): CityEntity? {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                val _cursor: Cursor = G1.b_2.b(_db, _statement)
                try {
                    val _columnIndexOfCode: Int = G1.a_2.a(_cursor, "code")
                    val _columnIndexOfName: Int = G1.a_2.a(_cursor, "name")
                    val _columnIndexOfDateDownloaded: Int = G1.a_2.a(_cursor, "dateDownloaded")
                    val _columnIndexOfDateLatest: Int = G1.a_2.a(_cursor, "dateLatest")
                    val _columnIndexOfDateAcknowledgement: Int = G1.a_2.a(_cursor, "dateAcknowledgement")
                    val _columnIndexOfVersionDownloaded: Int = G1.a_2.a(_cursor, "versionDownloaded")
                    val _columnIndexOfVersionLatest: Int = G1.a_2.a(_cursor, "versionLatest")
                    val _columnIndexOfSelection: Int = G1.a_2.a(_cursor, "selection")
                    val _columnIndexOfLatitude: Int = G1.a_2.a(_cursor, "latitude")
                    val _columnIndexOfLongitude: Int = G1.a_2.a(_cursor, "longitude")
                    val _columnIndexOfTopicsDownloaded: Int = G1.a_2.a(_cursor, "topicsDownloaded")
                    val _columnIndexOfTopicsLatest: Int = G1.a_2.a(_cursor, "topicsLatest")
                    val _columnIndexOfCredentials: Int = G1.a_2.a(_cursor, "credentials")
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
                        _tmpCredentials = FileCredentialsConverter.fromBytes(_tmp_6)
                        _result = CityEntity(
                            _tmpCode,
                            _tmpName,
                            _tmpDateDownloaded,
                            _tmpDateLatest,
                            _tmpDateAcknowledgement,
                            _tmpVersionDownloaded,
                            _tmpVersionLatest,
                            _tmpSelection,
                            _tmpLatitude,
                            _tmpLongitude,
                            _tmpTopicsDownloaded,
                            _tmpTopicsLatest,
                            _tmpCredentials,
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        }
        return androidx.room.a_2.c(__db, _cancellationSignal, _tmp)
    }

    override suspend fun findCurrentDownload(): CityEntity? {
        val _sql: String = "SELECT * FROM cities ORDER BY selection DESC LIMIT 1"
        val _statement: E1.g_2 = E1.g_2.a(0, _sql)
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        val _tmp: Callable<CityEntity?> = object : Callable<CityEntity?> {
            public override fun call(): CityEntity? {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                val _cursor: Cursor = G1.b_2.b(_db, _statement)
                try {
                    val _columnIndexOfCode: Int = G1.a_2.a(_cursor, "code")
                    val _columnIndexOfName: Int = G1.a_2.a(_cursor, "name")
                    val _columnIndexOfDateDownloaded: Int = G1.a_2.a(_cursor, "dateDownloaded")
                    val _columnIndexOfDateLatest: Int = G1.a_2.a(_cursor, "dateLatest")
                    val _columnIndexOfDateAcknowledgement: Int = G1.a_2.a(_cursor, "dateAcknowledgement")
                    val _columnIndexOfVersionDownloaded: Int = G1.a_2.a(_cursor, "versionDownloaded")
                    val _columnIndexOfVersionLatest: Int = G1.a_2.a(_cursor, "versionLatest")
                    val _columnIndexOfSelection: Int = G1.a_2.a(_cursor, "selection")
                    val _columnIndexOfLatitude: Int = G1.a_2.a(_cursor, "latitude")
                    val _columnIndexOfLongitude: Int = G1.a_2.a(_cursor, "longitude")
                    val _columnIndexOfTopicsDownloaded: Int = G1.a_2.a(_cursor, "topicsDownloaded")
                    val _columnIndexOfTopicsLatest: Int = G1.a_2.a(_cursor, "topicsLatest")
                    val _columnIndexOfCredentials: Int = G1.a_2.a(_cursor, "credentials")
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
                        _tmpCredentials = FileCredentialsConverter.fromBytes(_tmp_6)
                        _result = CityEntity(
                            _tmpCode,
                            _tmpName,
                            _tmpDateDownloaded,
                            _tmpDateLatest,
                            _tmpDateAcknowledgement,
                            _tmpVersionDownloaded,
                            _tmpVersionLatest,
                            _tmpSelection,
                            _tmpLatitude,
                            _tmpLongitude,
                            _tmpTopicsDownloaded,
                            _tmpTopicsLatest,
                            _tmpCredentials,
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        }
        return androidx.room.a_2.c(__db, _cancellationSignal, _tmp)
    }

    override suspend fun withTransaction(block: suspend (CityDao) -> Unit) {
        return androidx.room.g_2.a(__db) { super.withTransaction(block) }
    }

    override suspend fun saveDownload(city: CityEntity) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.c()
                try {
                    this@CityDaoImpl2.searchLogInserter.g(city)
                    _db.o()
                } finally {
                    _db.j()
                }
            }
        }
        return androidx.room.a_2.b(__db, _tmp)
    }

    override suspend fun saveFiles(items: List<DirectionEntity>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.c()
                try {
                    this@CityDaoImpl2.popularSearchesInserter.f(items)
                    _db.o()
                } finally {
                    _db.j()
                }
            }
        }
        return androidx.room.a_2.b(__db, _tmp)
    }

    override suspend fun saveChunks(items: List<Direction2StopJunction>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.c()
                try {
                    this@CityDaoImpl2.searchSuggestionsInserter.f(items)
                    _db.o()
                } finally {
                    _db.j()
                }
            }
        }
        return androidx.room.a_2.b(__db, _tmp)
    }

    override suspend fun saveSegments(items: List<RouteEntity>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.c()
                try {
                    this@CityDaoImpl2.recentSearchesInserter.f(items)
                    _db.o()
                } finally {
                    _db.j()
                }
            }
        }
        return androidx.room.a_2.b(__db, _tmp)
    }

    override suspend fun saveHeaders(items: List<ShiftEntity>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.c()
                try {
                    this@CityDaoImpl2.userHistoryInserter.f(items)
                    _db.o()
                } finally {
                    _db.j()
                }
            }
        }
        return androidx.room.a_2.b(__db, _tmp)
    }

    override suspend fun saveLinks(items: List<StopEntity>) {
        val _tmp: Callable<Unit> = object : Callable<Unit> {
            public override fun call() {
                val _db: RoomDatabase = this@CityDaoImpl2.__db
                _db.c()
                try {
                    this@CityDaoImpl2.searchCacheInserter.f(items)
                    _db.o()
                } finally {
                    _db.j()
                }
            }
        }
        return androidx.room.a_2.b(__db, _tmp)
    }

    override suspend fun saveCityData(
        code: String,
        routes: LinkedList<*>,
        directions: LinkedList<*>,
        stops: LinkedList<*>,
        directionStops: LinkedList<*>,
        shifts: ArrayList<*>,
        onProgress: Function1<*, *>,
    ) {
        // Runs all writes for the city inside one database transaction
        val _tmp = SaveCityDataTransaction(
            this@CityDaoImpl2,
            code,
            routes,
            directions,
            stops,
            directionStops,
            shifts,
            onProgress,
        )
        return androidx.room.g_2.a(__db, _tmp)
    }
}
