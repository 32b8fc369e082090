package app.data.dao

import androidx.room.RoomDatabase
import com.welnotor.welnotor.data.local.LocalDateConverter
import com.welnotor.welnotor.data.local.LocalDateTimeConverter
import converter.FileCredentialsConverter
import app.data.entity.CityEntity
import app.data.entity.ShiftEntity
import `j$`.time.DayOfWeek
import `j$`.time.LocalDate

// Kind 0 inserts rows into `cities`, any other kind into `shifts`.
class RowInserter(
    database: RoomDatabase,
    val kind: Int,
) : E1.d_2(database) {
    public override fun c(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `cities` (`code`,`name`,`dateDownloaded`,`dateLatest`,`dateAcknowledgement`,`versionDownloaded`,`versionLatest`,`selection`,`latitude`,`longitude`,`topicsDownloaded`,`topicsLatest`,`credentials`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `shifts` (`city`,`date`,`day`) VALUES (?,?,?)"
    }

    public override fun e(
        statement: I1.f_2,
        value: Any,
    ) {
        when (kind) {
            0 -> {
                val entity: CityEntity = value as CityEntity
                val _tmpCode: String? = entity.code
                if (_tmpCode == null) {
                    statement.W(1)
                } else {
                    statement.w(1, _tmpCode)
                }
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.W(2)
                } else {
                    statement.w(2, _tmpName)
                }
                val _tmpDateDownloaded: String? = LocalDateTimeConverter.format(entity.dateDownloaded)
                if (_tmpDateDownloaded == null) {
                    statement.W(3)
                } else {
                    statement.w(3, _tmpDateDownloaded)
                }
                val _tmpDateLatest: String? = LocalDateTimeConverter.format(entity.dateLatest)
                if (_tmpDateLatest == null) {
                    statement.W(4)
                } else {
                    statement.w(4, _tmpDateLatest)
                }
                val _tmpDateAcknowledgement: String? = LocalDateTimeConverter.format(entity.dateAcknowledgement)
                if (_tmpDateAcknowledgement == null) {
                    statement.W(5)
                } else {
                    statement.w(5, _tmpDateAcknowledgement)
                }
                val _tmpVersionDownloaded: Long? = entity.versionDownloaded
                if (_tmpVersionDownloaded == null) {
                    statement.W(6)
                } else {
                    statement.x(6, _tmpVersionDownloaded)
                }
                statement.x(7, entity.versionLatest)
                val _tmpSelection: Long? = entity.selection
                if (_tmpSelection == null) {
                    statement.W(8)
                } else {
                    statement.x(8, _tmpSelection)
                }
                statement.g0(9, entity.latitude)
                statement.g0(10, entity.longitude)
                val _tmpTopicsDownloaded: String? = entity.topicsDownloaded?.joinToString("|")
                if (_tmpTopicsDownloaded == null) {
                    statement.W(11)
                } else {
                    statement.w(11, _tmpTopicsDownloaded)
                }
                val _tmpTopicsLatest: String? = entity.topicsLatest?.joinToString("|")
                if (_tmpTopicsLatest == null) {
                    statement.W(12)
                } else {
                    statement.w(12, _tmpTopicsLatest)
                }
                val _tmpCredentials: ByteArray? = FileCredentialsConverter.toBytes(entity.credentials)
                if (_tmpCredentials == null) {
                    statement.W(13)
                } else {
                    statement.R(13, _tmpCredentials)
                }
            }

            else -> {
                val entity: ShiftEntity = value as ShiftEntity
                val _tmpCity: String? = entity.city
                if (_tmpCity == null) {
                    statement.W(1)
                } else {
                    statement.w(1, _tmpCity)
                }
                val _date: LocalDate? = entity.date
                val _tmpDate: String? = if (_date != null) {
                    LocalDateConverter.formatter.value.format(_date)
                } else {
                    null
                }
                if (_tmpDate == null) {
                    statement.W(2)
                } else {
                    statement.w(2, _tmpDate)
                }
                val _day: DayOfWeek? = entity.day
                val _tmpDay: Int? = _day?.value
                if (_tmpDay == null) {
                    statement.W(3)
                } else {
                    statement.x(3, _tmpDay.toLong())
                }
            }
        }
    }
}
