package app.data.dao

import app.data.converter.CredentialsConverter
import app.data.entity.CityEntity
import app.data.entity.DirectionEntity
import com.welnotor.welnotor.data.local.DayOfWeekListConverter
import com.welnotor.welnotor.data.local.GroupListConverter
import com.welnotor.welnotor.data.local.LocalDateTimeConverter
import com.welnotor.welnotor.data.model.FavoriteStop
import com.welnotor.welnotor.data.model.FileCredentials
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Schedule
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.Transport
import `j$`.time.LocalDateTime
import java.util.concurrent.Callable
import kotlin.text.StringsKt

class ListQueryCallable(
    val source: Any,
    val query: E1.g_2,
    val kind: Int,
) : Callable<Any?> {
    @Suppress("detekt:LongMethod", "detekt:CyclomaticComplexMethod")
    override fun call(): Any? {
        when (kind) {
            0 -> {
                source as RoutesPagesSideEffect
                val cursor = G1.b_2.b(
                    source.database,
                    query,
                )
                try {
                    val _cursorIndexOfCode =
                        G1.a_2.a(cursor, "code")
                    val _cursorIndexOfName =
                        G1.a_2.a(cursor, "name")
                    val _cursorIndexOfDateDownloaded =
                        G1.a_2.a(cursor, "dateDownloaded")
                    val _cursorIndexOfDateLatest =
                        G1.a_2.a(cursor, "dateLatest")
                    val _cursorIndexOfDateAcknowledgement =
                        G1.a_2.a(cursor, "dateAcknowledgement")
                    val _cursorIndexOfVersionDownloaded =
                        G1.a_2.a(cursor, "versionDownloaded")
                    val _cursorIndexOfVersionLatest =
                        G1.a_2.a(cursor, "versionLatest")
                    val _cursorIndexOfSelection =
                        G1.a_2.a(cursor, "selection")
                    val _cursorIndexOfLatitude =
                        G1.a_2.a(cursor, "latitude")
                    val _cursorIndexOfLongitude =
                        G1.a_2.a(cursor, "longitude")
                    val _cursorIndexOfTopicsDownloaded =
                        G1.a_2.a(cursor, "topicsDownloaded")
                    val _cursorIndexOfTopicsLatest =
                        G1.a_2.a(cursor, "topicsLatest")
                    val _cursorIndexOfCredentials =
                        G1.a_2.a(cursor, "credentials")
                    val _result = ArrayList<CityEntity>(cursor.count)
                    while (cursor.moveToNext()) {
                        val _item: CityEntity
                        val _tmpCode: String?
                        if (cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = cursor.getString(_cursorIndexOfCode)
                        }
                        val _tmpName: String?
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = cursor.getString(_cursorIndexOfName)
                        }
                        val _tmpDateDownloaded: String?
                        if (cursor.isNull(_cursorIndexOfDateDownloaded)) {
                            _tmpDateDownloaded = null
                        } else {
                            _tmpDateDownloaded = cursor.getString(_cursorIndexOfDateDownloaded)
                        }
                        val _tmpDateDownloaded_1: LocalDateTime?
                        _tmpDateDownloaded_1 =
                            LocalDateTimeConverter.parse(_tmpDateDownloaded)
                        val _tmpDateLatest: String?
                        if (cursor.isNull(_cursorIndexOfDateLatest)) {
                            _tmpDateLatest = null
                        } else {
                            _tmpDateLatest = cursor.getString(_cursorIndexOfDateLatest)
                        }
                        val _tmpDateLatest_1: LocalDateTime?
                        _tmpDateLatest_1 =
                            LocalDateTimeConverter.parse(_tmpDateLatest)
                        val _tmpDateAcknowledgement: String?
                        if (cursor.isNull(_cursorIndexOfDateAcknowledgement)) {
                            _tmpDateAcknowledgement = null
                        } else {
                            _tmpDateAcknowledgement =
                                cursor.getString(_cursorIndexOfDateAcknowledgement)
                        }
                        val _tmpDateAcknowledgement_1: LocalDateTime?
                        _tmpDateAcknowledgement_1 =
                            LocalDateTimeConverter.parse(_tmpDateAcknowledgement)
                        val _tmpVersionDownloaded: Long?
                        if (cursor.isNull(_cursorIndexOfVersionDownloaded)) {
                            _tmpVersionDownloaded = null
                        } else {
                            _tmpVersionDownloaded = cursor.getLong(_cursorIndexOfVersionDownloaded)
                        }
                        val _tmpVersionLatest: Long
                        _tmpVersionLatest = cursor.getLong(_cursorIndexOfVersionLatest)
                        val _tmpSelection: Long?
                        if (cursor.isNull(_cursorIndexOfSelection)) {
                            _tmpSelection = null
                        } else {
                            _tmpSelection = cursor.getLong(_cursorIndexOfSelection)
                        }
                        val _tmpLatitude: Double
                        _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude)
                        val _tmpTopicsDownloaded: String?
                        if (cursor.isNull(_cursorIndexOfTopicsDownloaded)) {
                            _tmpTopicsDownloaded = null
                        } else {
                            _tmpTopicsDownloaded = cursor.getString(_cursorIndexOfTopicsDownloaded)
                        }
                        val _tmpTopicsDownloaded_1: List<String>?
                        _tmpTopicsDownloaded_1 = if (_tmpTopicsDownloaded != null) {
                            StringsKt.O(
                                _tmpTopicsDownloaded,
                                charArrayOf('|'),
                                4
                            )
                        } else {
                            null
                        }
                        val _tmpTopicsLatest: String?
                        if (cursor.isNull(_cursorIndexOfTopicsLatest)) {
                            _tmpTopicsLatest = null
                        } else {
                            _tmpTopicsLatest = cursor.getString(_cursorIndexOfTopicsLatest)
                        }
                        val _tmpTopicsLatest_1: List<String>?
                        _tmpTopicsLatest_1 = if (_tmpTopicsLatest != null) {
                            StringsKt.O(
                                _tmpTopicsLatest,
                                charArrayOf('|'),
                                4
                            )
                        } else {
                            null
                        }
                        val _tmpCredentials: ByteArray?
                        if (cursor.isNull(_cursorIndexOfCredentials)) {
                            _tmpCredentials = null
                        } else {
                            _tmpCredentials = cursor.getBlob(_cursorIndexOfCredentials)
                        }
                        val _tmpCredentials_1: FileCredentials?
                        _tmpCredentials_1 =
                            CredentialsConverter.fromBytes(_tmpCredentials)
                        _item = CityEntity(
                            code = _tmpCode,
                            name = _tmpName,
                            dateDownloaded = _tmpDateDownloaded_1,
                            dateLatest = _tmpDateLatest_1,
                            dateAcknowledgement = _tmpDateAcknowledgement_1,
                            versionDownloaded = _tmpVersionDownloaded,
                            versionLatest = _tmpVersionLatest,
                            selection = _tmpSelection,
                            latitude = _tmpLatitude,
                            longitude = _tmpLongitude,
                            topicsDownloaded = _tmpTopicsDownloaded_1,
                            topicsLatest = _tmpTopicsLatest_1,
                            credentials = _tmpCredentials_1,
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    cursor.close()
                }
            }
            1 -> {
                source as DirectionDaoImpl
                val cursor = G1.b_2.b(
                    source.database,
                    query,
                )
                try {
                    val _cursorIndexOfCity =
                        G1.a_2.a(cursor, "city")
                    val _cursorIndexOfRoute =
                        G1.a_2.a(cursor, "route")
                    val _cursorIndexOfType =
                        G1.a_2.a(cursor, "type")
                    val _cursorIndexOfCode =
                        G1.a_2.a(cursor, "code")
                    val _cursorIndexOfGroup =
                        G1.a_2.a(cursor, "group")
                    val _cursorIndexOfName =
                        G1.a_2.a(cursor, "name")
                    val _cursorIndexOfDays =
                        G1.a_2.a(cursor, "days")
                    val _cursorIndexOfGroups =
                        G1.a_2.a(cursor, "groups")
                    val _result = ArrayList<DirectionEntity>(cursor.count)
                    while (cursor.moveToNext()) {
                        val _item: DirectionEntity
                        val _tmpCity: String?
                        if (cursor.isNull(_cursorIndexOfCity)) {
                            _tmpCity = null
                        } else {
                            _tmpCity = cursor.getString(_cursorIndexOfCity)
                        }
                        val _tmpRoute: String?
                        if (cursor.isNull(_cursorIndexOfRoute)) {
                            _tmpRoute = null
                        } else {
                            _tmpRoute = cursor.getString(_cursorIndexOfRoute)
                        }
                        val _tmpType: String?
                        if (cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null
                        } else {
                            _tmpType = cursor.getString(_cursorIndexOfType)
                        }
                        val _tmpType_1: Transport?
                        _tmpType_1 = if (_tmpType != null) {
                            when (_tmpType) {
                                Transport.Bus.code -> Transport.Bus
                                Transport.Trolleybus.code -> Transport.Trolleybus
                                Transport.Tram.code -> Transport.Tram
                                Transport.Subway.code -> Transport.Subway
                                Transport.RouteTaxi.code -> Transport.RouteTaxi
                                else -> Transport.Unknown(_tmpType)
                            }
                        } else {
                            null
                        }
                        val _tmpCode_1: String?
                        if (cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode_1 = null
                        } else {
                            _tmpCode_1 = cursor.getString(_cursorIndexOfCode)
                        }
                        val _tmpGroup: String?
                        if (cursor.isNull(_cursorIndexOfGroup)) {
                            _tmpGroup = null
                        } else {
                            _tmpGroup = cursor.getString(_cursorIndexOfGroup)
                        }
                        val _tmpName: String?
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = cursor.getString(_cursorIndexOfName)
                        }
                        val _tmpDays: String?
                        if (cursor.isNull(_cursorIndexOfDays)) {
                            _tmpDays = null
                        } else {
                            _tmpDays = cursor.getString(_cursorIndexOfDays)
                        }
                        val _tmpDays_1 =
                            DayOfWeekListConverter.fromValue(_tmpDays)
                        val _tmpGroups: String?
                        if (cursor.isNull(_cursorIndexOfGroups)) {
                            _tmpGroups = null
                        } else {
                            _tmpGroups = cursor.getString(_cursorIndexOfGroups)
                        }
                        val _tmpGroups_1 = GroupListConverter.fromValue(_tmpGroups)
                        _item = DirectionEntity(
                            city = _tmpCity,
                            route = _tmpRoute,
                            type = _tmpType_1,
                            code = _tmpCode_1,
                            group = _tmpGroup,
                            name = _tmpName,
                            days = _tmpDays_1,
                            groups = _tmpGroups_1,
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    cursor.close()
                }
            }
            2 -> {
                source as RouteStopDaoImpl
                val cursor = G1.b_2.b(
                    source.database,
                    query,
                )
                try {
                    val _result = ArrayList<FavoriteStop>(cursor.count)
                    while (cursor.moveToNext()) {
                        val _item: FavoriteStop
                        val _tmpId: Int
                        _tmpId = cursor.getInt(0)
                        val _tmpGroup: Int?
                        if (cursor.isNull(1)) {
                            _tmpGroup = null
                        } else {
                            _tmpGroup = cursor.getInt(1)
                        }
                        val _tmpRoute: String?
                        if (cursor.isNull(2)) {
                            _tmpRoute = null
                        } else {
                            _tmpRoute = cursor.getString(2)
                        }
                        val _tmpStop: Stop?
                        // The joined stop is absent when all of its columns are null
                        if (cursor.isNull(3) && cursor.isNull(4) && cursor.isNull(5) && cursor.isNull(
                                6
                            ) && cursor.isNull(7) && cursor.isNull(8) && cursor.isNull(9) && cursor.isNull(
                                10
                            )
                        ) {
                            _tmpStop = null
                        } else {
                            val _tmpCity: String?
                            if (cursor.isNull(3)) {
                                _tmpCity = null
                            } else {
                                _tmpCity = cursor.getString(3)
                            }
                            val _tmpGroup_1: String?
                            if (cursor.isNull(4)) {
                                _tmpGroup_1 = null
                            } else {
                                _tmpGroup_1 = cursor.getString(4)
                            }
                            val _tmpCode: String?
                            if (cursor.isNull(5)) {
                                _tmpCode = null
                            } else {
                                _tmpCode = cursor.getString(5)
                            }
                            val _tmpName: String?
                            if (cursor.isNull(6)) {
                                _tmpName = null
                            } else {
                                _tmpName = cursor.getString(6)
                            }
                            val _tmpShortName: String?
                            if (cursor.isNull(7)) {
                                _tmpShortName = null
                            } else {
                                _tmpShortName = cursor.getString(7)
                            }
                            val _tmpLatitude: Double?
                            if (cursor.isNull(8)) {
                                _tmpLatitude = null
                            } else {
                                _tmpLatitude = cursor.getDouble(8)
                            }
                            val _tmpLongitude: Double?
                            if (cursor.isNull(9)) {
                                _tmpLongitude = null
                            } else {
                                _tmpLongitude = cursor.getDouble(9)
                            }
                            val _tmpDirection: Int?
                            if (cursor.isNull(10)) {
                                _tmpDirection = null
                            } else {
                                _tmpDirection = cursor.getInt(10)
                            }
                            _tmpStop = Stop(
                                _tmpCity,
                                _tmpGroup_1,
                                _tmpCode,
                                _tmpName,
                                _tmpShortName,
                                _tmpLatitude,
                                _tmpLongitude,
                                _tmpDirection,
                            )
                        }
                        _item = FavoriteStop(_tmpId, _tmpGroup, _tmpRoute, _tmpStop)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    cursor.close()
                }
            }
            3 -> {
                source as TransportDaoImpl
                val cursor = G1.b_2.b(
                    source.database,
                    query,
                )
                try {
                    val _cursorIndexOfCity =
                        G1.a_2.a(cursor, "city")
                    val _cursorIndexOfCode =
                        G1.a_2.a(cursor, "code")
                    val _cursorIndexOfType =
                        G1.a_2.a(cursor, "type")
                    val _cursorIndexOfName =
                        G1.a_2.a(cursor, "name")
                    val _result = ArrayList<Route>(cursor.count)
                    while (cursor.moveToNext()) {
                        val _item: Route
                        val _tmpCity: String?
                        if (cursor.isNull(_cursorIndexOfCity)) {
                            _tmpCity = null
                        } else {
                            _tmpCity = cursor.getString(_cursorIndexOfCity)
                        }
                        val _tmpCode: String?
                        if (cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = cursor.getString(_cursorIndexOfCode)
                        }
                        val _tmpType: String?
                        if (cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null
                        } else {
                            _tmpType = cursor.getString(_cursorIndexOfType)
                        }
                        val _tmpType_1: Transport?
                        _tmpType_1 = if (_tmpType != null) {
                            when (_tmpType) {
                                Transport.Bus.code -> Transport.Bus
                                Transport.Trolleybus.code -> Transport.Trolleybus
                                Transport.Tram.code -> Transport.Tram
                                Transport.Subway.code -> Transport.Subway
                                Transport.RouteTaxi.code -> Transport.RouteTaxi
                                else -> Transport.Unknown(_tmpType)
                            }
                        } else {
                            null
                        }
                        val _tmpName: String?
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = cursor.getString(_cursorIndexOfName)
                        }
                        _item = Route(
                            type = _tmpType_1,
                            city = _tmpCity,
                            code = _tmpCode,
                            name = _tmpName,
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    cursor.close()
                }
            }
            else -> {
                source as StopDaoImpl
                val cursor = G1.b_2.b(
                    source.database,
                    query,
                )
                try {
                    val _result = ArrayList<Schedule>(cursor.count)
                    while (cursor.moveToNext()) {
                        val _item: Schedule
                        val _tmp: String?
                        if (cursor.isNull(0)) {
                            _tmp = null
                        } else {
                            _tmp = cursor.getString(0)
                        }
                        val _tmpTime = io.sentry.config.b_2.h(_tmp)
                        val _tmp_1: String?
                        if (cursor.isNull(1)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = cursor.getString(1)
                        }
                        val _tmpTimeExtra = io.sentry.config.b_2.h(_tmp_1)
                        val _tmpGroups: String?
                        if (cursor.isNull(2)) {
                            _tmpGroups = null
                        } else {
                            _tmpGroups = cursor.getString(2)
                        }
                        val _tmpGroups_1 = GroupListConverter.fromValue(_tmpGroups)
                        val _tmpStop: String?
                        if (cursor.isNull(3)) {
                            _tmpStop = null
                        } else {
                            _tmpStop = cursor.getString(3)
                        }
                        _item = Schedule(
                            _tmpStop,
                            _tmpTime,
                            _tmpTimeExtra,
                            _tmpGroups_1,
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    cursor.close()
                }
            }
        }
    }

    fun finalize() {
        query.release()
    }
}
