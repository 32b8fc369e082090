/*
 * A single insertion adapter class serves two tables, routes or favorite_stops, and
 * switching_field picks one of them at construction. createQuery and bind both switch on that
 * final field, so the statement text and the values bound to it always describe the same table.
 * Both statements use INSERT OR REPLACE, so a row that clashes with a uniqueness constraint is
 * replaced.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.FavoriteStopEntity;
import app.data.entity.RouteEntity;

import com.welnotor.welnotor.data.model.Transport;

public final class RouteAndFavoriteStopInsertAdapter extends EntityInsertionAdapter {
  // 0 inserts routes, any other value inserts favorite stops
  public final int switching_field;

  public RouteAndFavoriteStopInsertAdapter(RoomDatabase db, int switching_field) {
    super(db);
    this.switching_field = switching_field;
  }

  @Override
  @NonNull
  public final String createQuery() {
    String _switchResult = null;
    switch (switching_field) {
      case 0: {
        _switchResult = "INSERT OR REPLACE INTO `routes` (`city`,`code`,`type`,`name`) VALUES (?,?,?,?)";
        break;
      }
      default: {
        _switchResult = "INSERT OR REPLACE INTO `favorite_stops` (`city`,`stop`,`group`,`deleted`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
        break;
      }
    }
    return _switchResult;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void bind(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
    switch (switching_field) {
      case 0: {
        // Route mode expects a RouteEntity; passing a favorite stop here throws a
        // ClassCastException.
        final RouteEntity entity = (RouteEntity) value;
        final String _tmpCity;
        _tmpCity = entity.city;
        if (_tmpCity == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpCity);
        }
        final String _tmpCode;
        _tmpCode = entity.code;
        if (_tmpCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmpCode);
        }
        String _tmpType;
        final Transport _tmp;
        _tmp = entity.type;
        _tmpType = _tmp == null ? null : _tmp.getCode();
        if (_tmpType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmpType);
        }
        final String _tmpName;
        _tmpName = entity.name;
        if (_tmpName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpName);
        }
        break;
      }
      default: {
        // Any nonzero mode expects a FavoriteStopEntity, bound in the column order of the
        // favorite_stops statement, where id comes last.
        final FavoriteStopEntity entity = (FavoriteStopEntity) value;
        final String _tmpCity_1;
        _tmpCity_1 = entity.city;
        if (_tmpCity_1 == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpCity_1);
        }
        final String _tmpStop;
        _tmpStop = entity.stop;
        if (_tmpStop == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmpStop);
        }
        final Integer _tmpGroup;
        _tmpGroup = entity.group;
        // group is a nullable Integer, and a null value binds NULL instead of being unboxed.
        if (_tmpGroup == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmpGroup.intValue());
        }
        final int _tmp_1;
        _tmp_1 = entity.deleted ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // id fills the last placeholder through nullif, so an id of 0 lets SQLite assign a new id,
        // while a nonzero id is written as given.
        stmt.bindLong(5, entity.id);
        break;
      }
    }
  }
}
