/*
 * Writes DirectionEntity rows into the directions table: createQuery supplies the statement, and
 * bind fills its eight placeholders from one entity. With INSERT OR REPLACE, a row that breaks a
 * uniqueness constraint of the table is deleted, and the new row takes its place.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.DirectionEntity;

import com.welnotor.welnotor.data.local.DayOfWeekListConverter;
import com.welnotor.welnotor.data.local.GroupListConverter;
import com.welnotor.welnotor.data.model.Transport;

public final class DirectionInsertAdapter extends EntityInsertionAdapter {
  public DirectionInsertAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `directions` (`city`,`route`,`type`,`code`,`group`,`name`,`days`,`groups`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void bind(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
    // The value must be a DirectionEntity; any other type fails here with a ClassCastException.
    final DirectionEntity entity = (DirectionEntity) value;
    final String _tmpCity;
    _tmpCity = entity.city;
    if (_tmpCity == null) {
      // Positions 1 to 8 follow the column order in createQuery, so reordering either side needs
      // the same change in the other.
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, _tmpCity);
    }
    final String _tmpRoute;
    _tmpRoute = entity.route;
    if (_tmpRoute == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmpRoute);
    }
    String _tmpType;
    final Transport _tmp;
    _tmp = entity.type;
    // The transport is stored as its getCode() string; a null type binds NULL.
    _tmpType = _tmp == null ? null : _tmp.getCode();
    if (_tmpType == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, _tmpType);
    }
    final String _tmpCode;
    _tmpCode = entity.code;
    if (_tmpCode == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmpCode);
    }
    final String _tmpGroup;
    _tmpGroup = entity.group;
    if (_tmpGroup == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, _tmpGroup);
    }
    final String _tmpName;
    _tmpName = entity.name;
    if (_tmpName == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, _tmpName);
    }
    final String _tmpDays;
    // Both list fields go through their converters into single strings, and a null result from a
    // converter binds NULL.
    _tmpDays = DayOfWeekListConverter.toValue(entity.days);
    if (_tmpDays == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _tmpDays);
    }
    final String _tmpGroups;
    _tmpGroups = GroupListConverter.toValue(entity.groups);
    if (_tmpGroups == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, _tmpGroups);
    }
  }
}
