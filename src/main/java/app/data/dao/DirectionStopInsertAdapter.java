/*
 * Writes Direction2StopJunction rows into directions_stops, one bind call per entity. Each insert
 * gets a new id from SQLite, because bind always supplies 0 to the id slot that the statement
 * wraps in nullif, and no id is read from the entity. The two integer lists, minutes and groups,
 * are flattened into pipe-joined text.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.Direction2StopJunction;

import com.welnotor.welnotor.data.model.Transport;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DirectionStopInsertAdapter extends EntityInsertionAdapter {
  public DirectionStopInsertAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `directions_stops` (`id`,`city`,`type`,`route`,`direction`,`stop`,`order`,`minutes`,`groups`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void bind(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
    // The value must be a Direction2StopJunction, or the cast throws a ClassCastException.
    final Direction2StopJunction entity = (Direction2StopJunction) value;
    // 0 becomes NULL through nullif, so SQLite assigns the id
    stmt.bindLong(1, 0);
    final String _tmpCity;
    _tmpCity = entity.city;
    if (_tmpCity == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmpCity);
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
    final String _tmpRoute;
    _tmpRoute = entity.route;
    if (_tmpRoute == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmpRoute);
    }
    final String _tmpDirection;
    _tmpDirection = entity.direction;
    if (_tmpDirection == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, _tmpDirection);
    }
    final String _tmpStop;
    _tmpStop = entity.stop;
    if (_tmpStop == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, _tmpStop);
    }
    final long _tmpOrder;
    _tmpOrder = entity.order;
    // order is a primitive, so it is always bound and is never NULL.
    stmt.bindLong(7, _tmpOrder);
    final String _tmpMinutes;
    final List<Integer> _tmp_1;
    _tmp_1 = entity.minutes;
    if (_tmp_1 != null) {
      // A limit of -1 disables truncation; minutes [5, 12, 30] binds "5|12|30", and an empty list
      // binds an empty string rather than NULL.
      _tmpMinutes = CollectionsKt.joinToString(_tmp_1, "|", "", "", -1, "...", null);
    } else {
      _tmpMinutes = null;
    }
    if (_tmpMinutes == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, _tmpMinutes);
    }
    final String _tmpGroups;
    final List<Integer> _tmp_2;
    _tmp_2 = entity.groups;
    if (_tmp_2 != null) {
      // groups is joined the same way, so [1, 3] binds "1|3".
      _tmpGroups = CollectionsKt.joinToString(_tmp_2, "|", "", "", -1, "...", null);
    } else {
      _tmpGroups = null;
    }
    if (_tmpGroups == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, _tmpGroups);
    }
  }
}
