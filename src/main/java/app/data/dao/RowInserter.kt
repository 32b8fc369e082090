/*
 * Binds CityEntity or ShiftEntity values to a Room insertion statement, choosing the table and the
 * binding code from kind. EntityInsertionAdapter takes its SQL from createQuery and calls bind for
 * each value before executing. The placeholder order in each query and the indexes used in bind
 * must therefore match one for one. Nullable fields are bound as SQL NULL, and lists, dates,
 * weekdays and credentials are first turned into text, numbers or bytes.
 */
package app.data.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.welnotor.welnotor.data.local.LocalDateConverter
import com.welnotor.welnotor.data.local.LocalDateTimeConverter
import app.data.converter.CredentialsConverter
import app.data.entity.CityEntity
import app.data.entity.ShiftEntity
import java.time.DayOfWeek
import java.time.LocalDate

// Kind 0 inserts rows into `cities`, any other kind into `shifts`.
class RowInserter(
    database: RoomDatabase,
    val kind: Int,
) : EntityInsertionAdapter<Any>(database) {
    /**
     * INSERT OR REPLACE makes a row that clashes with an existing one on a unique or primary key
     * replace that row instead of failing.
     */
    public override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `cities` (`code`,`name`,`dateDownloaded`,`dateLatest`,`dateAcknowledgement`,`versionDownloaded`,`versionLatest`,`selection`,`latitude`,`longitude`,`topicsDownloaded`,`topicsLatest`,`credentials`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `shifts` (`city`,`date`,`day`) VALUES (?,?,?)"
    }

    public override fun bind(
        statement: SupportSQLiteStatement,
        value: Any,
    ) {
        when (kind) {
            0 -> {
                // value must match kind: passing a ShiftEntity to kind 0 throws
                // ClassCastException.
                val entity: CityEntity = value as CityEntity
                val _tmpCode: String? = entity.code
                if (_tmpCode == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpCode)
                }
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpName)
                }
                // Dates are stored as text produced by LocalDateTimeConverter.format. findDownload
                // parses that text back with the matching parse call.
                val _tmpDateDownloaded: String? = LocalDateTimeConverter.format(entity.dateDownloaded)
                if (_tmpDateDownloaded == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpDateDownloaded)
                }
                val _tmpDateLatest: String? = LocalDateTimeConverter.format(entity.dateLatest)
                if (_tmpDateLatest == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, _tmpDateLatest)
                }
                val _tmpDateAcknowledgement: String? = LocalDateTimeConverter.format(entity.dateAcknowledgement)
                if (_tmpDateAcknowledgement == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpDateAcknowledgement)
                }
                val _tmpVersionDownloaded: Long? = entity.versionDownloaded
                if (_tmpVersionDownloaded == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpVersionDownloaded)
                }
                statement.bindLong(7, entity.versionLatest)
                val _tmpSelection: Long? = entity.selection
                if (_tmpSelection == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpSelection)
                }
                statement.bindDouble(9, entity.latitude)
                statement.bindDouble(10, entity.longitude)
                // Topics are joined with '|', so ["a", "b"] is stored as "a|b". An empty list is
                // stored as an empty string, while a null list is stored as NULL.
                val _tmpTopicsDownloaded: String? = entity.topicsDownloaded?.joinToString("|")
                if (_tmpTopicsDownloaded == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, _tmpTopicsDownloaded)
                }
                val _tmpTopicsLatest: String? = entity.topicsLatest?.joinToString("|")
                if (_tmpTopicsLatest == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, _tmpTopicsLatest)
                }
                // Credentials go in as a blob produced by CredentialsConverter.toBytes. A null
                // result binds NULL.
                val _tmpCredentials: ByteArray? = CredentialsConverter.toBytes(entity.credentials)
                if (_tmpCredentials == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindBlob(13, _tmpCredentials)
                }
            }

            else -> {
                val entity: ShiftEntity = value as ShiftEntity
                val _tmpCity: String? = entity.city
                if (_tmpCity == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpCity)
                }
                val _date: LocalDate? = entity.date
                val _tmpDate: String? = if (_date != null) {
                    // Shift dates use LocalDateConverter's formatter, not the LocalDateTime
                    // converter used for cities.
                    LocalDateConverter.formatter.format(_date)
                } else {
                    null
                }
                if (_tmpDate == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpDate)
                }
                val _day: DayOfWeek? = entity.day
                // DayOfWeek.value numbers Monday as 1 through Sunday as 7, so that integer is what
                // the day column holds; for example, Friday is stored as 5.
                val _tmpDay: Int? = _day?.value
                if (_tmpDay == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpDay.toLong())
                }
            }
        }
    }
}
