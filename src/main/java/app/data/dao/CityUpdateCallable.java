/*
 * Updates the cities row whose code matches, and is meant to run as a Callable on a database
 * executor. call() borrows the shared statement held in the dao's cityUpdateStatement field and
 * binds seven values in the placeholder order of CityUpdateStatement's query. It then runs the
 * update inside a transaction on the dao's database and releases the statement whether the update
 * succeeds or fails. Dates go through LocalDateTimeConverter, topics are joined into one string
 * and credentials become a blob, and any null value is bound as SQL NULL.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.converter.CredentialsConverter;

import com.welnotor.welnotor.data.local.LocalDateTimeConverter;
import com.welnotor.welnotor.data.model.FileCredentials;

import java.time.LocalDateTime;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class CityUpdateCallable implements Callable<Object> {
  public final CityDaoImpl2 dao;

  public final String $city;

  public final LocalDateTime $dateLatest;

  public final long $versionLatest;

  public final List<String> $topicsLatest;

  public final FileCredentials $credentials;

  public final LocalDateTime $dateAcknowledgement;

  /**
   * $code only selects the row through the WHERE clause and is never written as a column value.
   */
  public final String $code;

  public CityUpdateCallable(CityDaoImpl2 dao, String city, LocalDateTime dateLatest,
      long versionLatest, List<String> topicsLatest, FileCredentials credentials,
      LocalDateTime dateAcknowledgement, String code) {
    this.dao = dao;
    this.$city = city;
    this.$dateLatest = dateLatest;
    this.$versionLatest = versionLatest;
    this.$topicsLatest = topicsLatest;
    this.$credentials = credentials;
    this.$dateAcknowledgement = dateAcknowledgement;
    this.$code = code;
  }

  @Override
  @NonNull
  public final Object call() throws Exception {
    final SharedSQLiteStatement __preparedStmtOfUpdate = dao.cityUpdateStatement;
    final RoomDatabase __db = dao.__db;
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    // Index 1 fills name=?, so $city becomes the stored name; each index must follow the query's
    // placeholder order, or values land in the wrong columns.
    if ($city == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, $city);
    }
    _argIndex = 2;
    final String _tmp = LocalDateTimeConverter.INSTANCE.format($dateLatest);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, $versionLatest);
    _argIndex = 4;
    // topics are stored as a single "|"-separated string
    final String _tmp_1;
    if ($topicsLatest != null) {
      // A limit of -1 means no truncation, so the "..." marker is never used; ["a","b"] binds
      // "a|b", and an empty list binds an empty string rather than NULL.
      _tmp_1 = CollectionsKt.joinToString($topicsLatest, "|", "", "", -1, "...", null);
    } else {
      _tmp_1 = null;
    }
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 5;
    final byte[] _tmp_2 = CredentialsConverter.toBytes($credentials);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, _tmp_2);
    }
    _argIndex = 6;
    final String _tmp_3 = LocalDateTimeConverter.INSTANCE.format($dateAcknowledgement);
    if (_tmp_3 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_3);
    }
    _argIndex = 7;
    if ($code == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, $code);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back; the outer finally still releases the statement so later acquire calls can reuse it.
    try {
      __db.beginTransaction();
      try {
        // The count of changed rows is ignored, so a code that matches no row completes without
        // error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdate.release(_stmt);
    }
  }
}
