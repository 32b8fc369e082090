/*
 * A single insertion adapter class serves two tables, stops or favorite_directions, and
 * switching_field fixes the table at construction. createQuery and bind both branch on that same
 * final field, so for any one instance the SQL text and the bound values cannot drift apart. Both
 * statements use INSERT OR REPLACE, so a new row replaces any row it collides with on a uniqueness
 * constraint. Nullable fields bind SQL NULL when they are absent.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.FavoriteDirectionEntity;
import app.data.entity.StopEntity;

import com.welnotor.welnotor.data.model.Transport;

public final class StopAndFavoriteDirectionInsertAdapter extends EntityInsertionAdapter {
  // 0 inserts stops, any other value inserts favorite directions
  public final int switching_field;

  public StopAndFavoriteDirectionInsertAdapter(RoomDatabase db, int switching_field) {
    super(db);
    this.switching_field = switching_field;
  }

  @Override
  @NonNull
  public final String createQuery() {
    String _switchResult = null;
    switch (switching_field) {
      case 0: {
        _switchResult = "INSERT OR REPLACE INTO `stops` (`city`,`group`,`code`,`name`,`description`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?)";
        break;
      }
      default: {
        // id comes last and is wrapped in nullif, so a bound 0 becomes NULL and SQLite picks the
        // id, while a nonzero id is stored as given.
        _switchResult = "INSERT OR REPLACE INTO `favorite_directions` (`city`,`type`,`route`,`direction`,`stop`,`group`,`deleted`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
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
        // Stop mode expects a StopEntity; any other value throws a ClassCastException at this
        // cast.
        final StopEntity entity = (StopEntity) value;
        final String _tmpCity;
        _tmpCity = entity.city;
        if (_tmpCity == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpCity);
        }
        final String _tmpGroup;
        // Here group is a String, unlike the Integer group of favorite directions, and it goes in
        // position 2, between city and code.
        _tmpGroup = entity.group;
        if (_tmpGroup == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmpGroup);
        }
        final String _tmpCode;
        _tmpCode = entity.code;
        if (_tmpCode == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmpCode);
        }
        final String _tmpName;
        _tmpName = entity.name;
        if (_tmpName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpName);
        }
        final String _tmpDescription;
        _tmpDescription = entity.description;
        if (_tmpDescription == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpDescription);
        }
        final Double _tmpLatitude;
        _tmpLatitude = entity.latitude;
        // Coordinates are nullable Doubles; checking for null first avoids an unboxing
        // NullPointerException and stores NULL for a stop with no position.
        if (_tmpLatitude == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, _tmpLatitude);
        }
        final Double _tmpLongitude;
        _tmpLongitude = entity.longitude;
        if (_tmpLongitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, _tmpLongitude);
        }
        break;
      }
      default: {
        // Any nonzero mode expects a FavoriteDirectionEntity.
        final FavoriteDirectionEntity entity = (FavoriteDirectionEntity) value;
        final String _tmpCity_1;
        _tmpCity_1 = entity.city;
        if (_tmpCity_1 == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpCity_1);
        }
        String _tmpType;
        final Transport _tmp;
        _tmp = entity.type;
        // The transport is stored as its getCode() string; a null type binds NULL.
        _tmpType = _tmp == null ? null : _tmp.getCode();
        if (_tmpType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmpType);
        }
        final String _tmpRoute;
        _tmpRoute = entity.route;
        if (_tmpRoute == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmpRoute);
        }
        final String _tmpDirection;
        _tmpDirection = entity.direction;
        if (_tmpDirection == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpDirection);
        }
        final String _tmpStop;
        _tmpStop = entity.stop;
        if (_tmpStop == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpStop);
        }
        final Integer _tmpGroup_1;
        _tmpGroup_1 = entity.group;
        if (_tmpGroup_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpGroup_1.intValue());
        }
        final int _tmp_1;
        // The boolean deleted is stored as the integer 1 or 0, since SQLite has no boolean type.
        _tmp_1 = entity.deleted ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        // An id of 0 becomes NULL through nullif in the query, so new favorites get their id from
        // SQLite.
        stmt.bindLong(8, entity.id);
        break;
      }
    }
  }
}
