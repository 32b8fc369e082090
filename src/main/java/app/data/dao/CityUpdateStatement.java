/*
 * Supplies the parameterized cities update that CityUpdateCallable binds and runs through a shared
 * statement.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CityUpdateStatement extends SharedSQLiteStatement {
  public CityUpdateStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // There are seven placeholders, and the last one, code, is only the match key.
    return "UPDATE cities SET name=?, dateLatest=?, versionLatest=?, topicsLatest=?, credentials=?, dateAcknowledgement=? WHERE code=?";
  }
}
