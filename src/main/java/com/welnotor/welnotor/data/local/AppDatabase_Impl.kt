/*
 * Implements AppDatabase for Room, supplying the open helper, the schema checks, change tracking
 * and the DAO instances. Room hands a DatabaseConfiguration to createOpenHelper. Its delegate
 * creates nine data tables plus room_master_table on a fresh file, validates an existing file
 * column by column, and turns on foreign keys at each open before change tracking and callbacks
 * run. The same nine table names appear in dropAllTables, createInvalidationTracker and
 * clearAllTables, so a table added to the schema must be added in all four places. DAOs are built
 * lazily, one per getter, each given this database and cached in a volatile field under a lock on
 * this object.
 */
package com.welnotor.welnotor.data.local

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.welnotor.welnotor.data.local.dao.DownloadDao
import com.welnotor.welnotor.data.local.dao.FavoriteDao
import app.data.dao.CityDao
import app.data.dao.CityDaoImpl
import app.data.dao.CityDaoImpl2
import app.data.dao.DirectionDaoImpl
import app.data.dao.FavoriteDaoImpl
import app.data.dao.ShiftDao
import app.data.dao.QueryFactory
import app.data.dao.ShiftDaoImpl
import app.data.dao.StopDao
import app.data.dao.StopDaoImpl
import app.data.dao.TransportDao
import app.data.dao.TransportDaoImpl
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import dbutil.execAll
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

// The callbacks and mDatabase fields read below are always null in this Room: RoomOpenHelper itself
// runs the configured callbacks.
@Suppress("DEPRECATION_ERROR")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Cached CityDaoImpl returned by getCityDao. It stays null until the first call, and it is
   * volatile so the unlocked first check in the getter sees a fully published instance created on
   * another thread.
   */
  @Volatile
  @JvmField
  var `_cityDao`: CityDaoImpl? = null

  /**
   * Holds the DirectionDaoImpl that getQueryFactory hands out as a QueryFactory. The field name
   * and its type differ, so go by the getter, not the name, to see which interface it serves.
   */
  @Volatile
  @JvmField
  var `_queryFactory`: DirectionDaoImpl? = null

  /**
   * Holds the CityDaoImpl2 that getDownloadDao hands out as a DownloadDao. It is a separate object
   * from the CityDaoImpl cached in `_cityDao`.
   */
  @Volatile
  @JvmField
  var `_downloadDao`: CityDaoImpl2? = null

  /**
   * Like the fields above, the remaining DAO caches start null and are written only inside the
   * synchronized block of their own getter.
   */
  @Volatile
  @JvmField
  var `_favoriteDao`: FavoriteDaoImpl? = null

  @Volatile
  @JvmField
  var `_stopDao`: StopDaoImpl? = null

  @Volatile
  @JvmField
  var `_shiftDao`: ShiftDaoImpl? = null

  @Volatile
  @JvmField
  var `_transportDao`: TransportDaoImpl? = null

  /**
   * Builds the SupportSQLiteOpenHelper that owns the database file. The RoomOpenHelper below is
   * the callback that every SQLite open event goes through, and the factory from the configuration
   * produces the concrete helper wrapped around it.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 9 given to the delegate is the schema version. Opening a file at a lower version makes
    // RoomOpenHelper look for migrations in the configuration. The two strings after the delegate
    // are the identity hash and the legacy hash that it checks against room_master_table.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(9) {
      // Runs only for a new, empty database file. Every table created here except cities and the
      // three favorite tables ties its rows to cities.code with ON DELETE CASCADE. Once onOpen
      // enables foreign keys, deleting one city removes its routes, directions, directions_stops,
      // stops and shifts.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execAll(
            "CREATE TABLE IF NOT EXISTS `cities` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `dateDownloaded` TEXT NOT NULL, `dateLatest` TEXT NOT NULL, `dateAcknowledgement` TEXT NOT NULL, `versionDownloaded` INTEGER, `versionLatest` INTEGER NOT NULL, `selection` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `topicsDownloaded` TEXT NOT NULL, `topicsLatest` TEXT NOT NULL, `credentials` BLOB, PRIMARY KEY(`code`))",
            "CREATE INDEX IF NOT EXISTS `index_cities_selection` ON `cities` (`selection`)",
            "CREATE TABLE IF NOT EXISTS `routes` (`city` TEXT NOT NULL, `code` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`city`, `code`, `type`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `directions` (`city` TEXT NOT NULL, `route` TEXT NOT NULL, `type` TEXT NOT NULL, `code` TEXT NOT NULL, `group` TEXT NOT NULL, `name` TEXT NOT NULL, `days` TEXT NOT NULL, `groups` TEXT NOT NULL, PRIMARY KEY(`city`, `route`, `code`, `type`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Each index created here must be declared in onValidateSchema with the same name, columns
        // and ASC order, otherwise the next open reports a mismatch.
        db.execAll(
            "CREATE INDEX IF NOT EXISTS `index_directions_city_route_type_group` ON `directions` (`city`, `route`, `type`, `group`)",
            "CREATE TABLE IF NOT EXISTS `directions_stops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city` TEXT NOT NULL, `type` TEXT NOT NULL, `route` TEXT NOT NULL, `direction` TEXT NOT NULL, `stop` TEXT NOT NULL, `order` INTEGER NOT NULL, `minutes` TEXT NOT NULL, `groups` TEXT NOT NULL, FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_directions_stops_city_route_type_direction_stop` ON `directions_stops` (`city`, `route`, `type`, `direction`, `stop`)",
            "CREATE TABLE IF NOT EXISTS `stops` (`city` TEXT NOT NULL, `group` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`city`, `code`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // shifts is keyed by city and date, so one city holds at most one row per date string, and
        // a second insert for the same pair hits the primary key.
        db.execAll( "CREATE INDEX IF NOT EXISTS `index_stops_group` ON `stops` (`group`)",
            "CREATE TABLE IF NOT EXISTS `shifts` (`city` TEXT NOT NULL, `date` TEXT NOT NULL, `day` INTEGER NOT NULL, PRIMARY KEY(`city`, `date`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `favorite_groups` (`city` TEXT NOT NULL, `name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `favorite_directions` (`city` TEXT NOT NULL, `type` TEXT NOT NULL, `route` TEXT NOT NULL, `direction` TEXT NOT NULL, `stop` TEXT NOT NULL, `group` INTEGER, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The three favorite tables carry no foreign key, so removing a city does not cascade into
        // them. Their (city, deleted) indices serve lookups that filter on those two columns.
        db.execAll(
            "CREATE INDEX IF NOT EXISTS `index_favorite_directions_city_deleted` ON `favorite_directions` (`city`, `deleted`)",
            "CREATE TABLE IF NOT EXISTS `favorite_stops` (`city` TEXT NOT NULL, `stop` TEXT NOT NULL, `group` INTEGER, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE INDEX IF NOT EXISTS `index_favorite_stops_city_deleted` ON `favorite_stops` (`city`, `deleted`)",
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the identity hash under the fixed row id 42, and INSERT OR REPLACE keeps that row
        // single. On later opens RoomOpenHelper compares this stored value with the hashes it was
        // given and refuses a file whose hash matches neither.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '31bd6c42f03edf7f50a6ff762d78ddc7')")
      }

      // Called when Room falls back to a destructive migration. It drops all nine data tables,
      // after which RoomOpenHelper recreates them through createAllTables, so every row is lost.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execAll( "DROP TABLE IF EXISTS `cities`", "DROP TABLE IF EXISTS `routes`",
            "DROP TABLE IF EXISTS `directions`", "DROP TABLE IF EXISTS `directions_stops`")
        db.execAll( "DROP TABLE IF EXISTS `stops`", "DROP TABLE IF EXISTS `shifts`",
            "DROP TABLE IF EXISTS `favorite_groups`", "DROP TABLE IF EXISTS `favorite_directions`")
        db.execSQL("DROP TABLE IF EXISTS `favorite_stops`")
        // Callbacks are notified only after the tables are gone, and when the list is null the
        // loop is skipped.
        val _callbacks: List<RoomDatabase.Callback>? = this@AppDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards to each registered callback; no
      // schema work happens here.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = this@AppDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Keeps the open connection on the database object.
        this@AppDatabase_Impl.mDatabase = db
        // SQLite leaves foreign key enforcement off for each new connection. Without this line,
        // neither the CASCADE deletes from cities nor the references to cities.code would be
        // enforced.
        db.execSQL("PRAGMA foreign_keys = ON")
        // Prepares the InvalidationTracker built by createInvalidationTracker to work on this
        // connection.
        this@AppDatabase_Impl.internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = this@AppDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Called before migrations run to remove FTS sync triggers. No table in this schema is an
      // FTS table, so there are none to drop.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Checks an existing file against the expected schema, table by table in the order the
      // tables are created. The first table that differs ends the check with a failure result
      // whose message prints the expected and the found TableInfo. RoomOpenHelper turns that
      // result into an exception instead of opening the file.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Column arguments are the name, the declared type, the not-null flag, the primary key
        // position, the default value and a created-from flag. The key position is 0 for a column
        // outside the key, otherwise its 1-based place in the key: code is 1 because it is the
        // only key column of cities. The map capacity matches the 13 columns.
        val _columnsCities: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(13)
        _columnsCities.put("code", TableInfo.Column("code", "TEXT", true, 1, null, 1))
        _columnsCities.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsCities.put("dateDownloaded", TableInfo.Column("dateDownloaded", "TEXT", true, 0, null, 1))
        _columnsCities.put("dateLatest", TableInfo.Column("dateLatest", "TEXT", true, 0, null, 1))
        _columnsCities.put("dateAcknowledgement", TableInfo.Column("dateAcknowledgement", "TEXT", true, 0, null, 1))
        _columnsCities.put("versionDownloaded", TableInfo.Column("versionDownloaded", "INTEGER", false, 0, null, 1))
        _columnsCities.put("versionLatest", TableInfo.Column("versionLatest", "INTEGER", true, 0, null, 1))
        _columnsCities.put("selection", TableInfo.Column("selection", "INTEGER", false, 0, null, 1))
        _columnsCities.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
        _columnsCities.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
        _columnsCities.put("topicsDownloaded", TableInfo.Column("topicsDownloaded", "TEXT", true, 0, null, 1))
        _columnsCities.put("topicsLatest", TableInfo.Column("topicsLatest", "TEXT", true, 0, null, 1))
        _columnsCities.put("credentials", TableInfo.Column("credentials", "BLOB", false, 0, null, 1))
        // cities references no other table, so its foreign key set is empty, and a foreign key
        // found on disk would count as a mismatch.
        val _foreignKeysCities: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCities: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Index arguments are the name, the unique flag, the columns and their sort orders. false
        // matches the plain CREATE INDEX used for index_cities_selection.
        _indicesCities.add(TableInfo.Index("index_cities_selection", false, Arrays.asList("selection"),
            Arrays.asList("ASC")))
        val _infoCities: TableInfo = TableInfo("cities", _columnsCities, _foreignKeysCities, _indicesCities)
        val _existingCities: TableInfo = TableInfo.read(db, "cities")
        // Any difference fails validation. A table missing from the file reads back with no
        // columns, so it fails too.
        if (!_infoCities.equals(_existingCities)) {
          return RoomOpenHelper.ValidationResult(false,
              "cities(com.welnotor.welnotor.data.local.entity.CityEntity).\n Expected:\n" + _infoCities +
              "\n Found:\n" + _existingCities)
        }
        val _columnsRoutes: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsRoutes.put("city", TableInfo.Column("city", "TEXT", true, 1, null, 1))
        _columnsRoutes.put("code", TableInfo.Column("code", "TEXT", true, 2, null, 1))
        _columnsRoutes.put("type", TableInfo.Column("type", "TEXT", true, 3, null, 1))
        _columnsRoutes.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        val _foreignKeysRoutes: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // ForeignKey arguments are the referenced table, the on-delete action, the on-update
        // action, the local columns and the referenced columns. They mirror ON DELETE CASCADE and
        // ON UPDATE NO ACTION in the create statement.
        _foreignKeysRoutes.add(TableInfo.ForeignKey("cities", "CASCADE", "NO ACTION", Arrays.asList("city"),
            Arrays.asList("code")))
        val _indicesRoutes: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoRoutes: TableInfo = TableInfo("routes", _columnsRoutes, _foreignKeysRoutes, _indicesRoutes)
        val _existingRoutes: TableInfo = TableInfo.read(db, "routes")
        if (!_infoRoutes.equals(_existingRoutes)) {
          return RoomOpenHelper.ValidationResult(false,
              "routes(com.welnotor.welnotor.data.local.entity.RouteEntity).\n Expected:\n" + _infoRoutes +
              "\n Found:\n" + _existingRoutes)
        }
        // Positions follow PRIMARY KEY(city, route, code, type), not the column order. type is
        // declared before code yet gets 4 while code gets 3, so reordering the key in
        // createAllTables means changing these numbers too.
        val _columnsDirections: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsDirections.put("city", TableInfo.Column("city", "TEXT", true, 1, null, 1))
        _columnsDirections.put("route", TableInfo.Column("route", "TEXT", true, 2, null, 1))
        _columnsDirections.put("type", TableInfo.Column("type", "TEXT", true, 4, null, 1))
        _columnsDirections.put("code", TableInfo.Column("code", "TEXT", true, 3, null, 1))
        _columnsDirections.put("group", TableInfo.Column("group", "TEXT", true, 0, null, 1))
        _columnsDirections.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsDirections.put("days", TableInfo.Column("days", "TEXT", true, 0, null, 1))
        _columnsDirections.put("groups", TableInfo.Column("groups", "TEXT", true, 0, null, 1))
        val _foreignKeysDirections: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysDirections.add(TableInfo.ForeignKey("cities", "CASCADE", "NO ACTION", Arrays.asList("city"),
            Arrays.asList("code")))
        val _indicesDirections: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesDirections.add(TableInfo.Index("index_directions_city_route_type_group", false,
            Arrays.asList("city", "route", "type", "group"),
            Arrays.asList("ASC", "ASC", "ASC", "ASC")))
        val _infoDirections: TableInfo = TableInfo("directions", _columnsDirections, _foreignKeysDirections, _indicesDirections)
        val _existingDirections: TableInfo = TableInfo.read(db, "directions")
        if (!_infoDirections.equals(_existingDirections)) {
          return RoomOpenHelper.ValidationResult(false,
              "directions(com.welnotor.welnotor.data.local.entity.DirectionEntity).\n Expected:\n" + _infoDirections +
              "\n Found:\n" + _existingDirections)
        }
        val _columnsDirectionsStops: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        // id is the only key column, so it has position 1 and every other column has 0. The
        // composite index, not the key, covers lookups by city, route, type, direction and stop.
        _columnsDirectionsStops.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsDirectionsStops.put("city", TableInfo.Column("city", "TEXT", true, 0, null, 1))
        _columnsDirectionsStops.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsDirectionsStops.put("route", TableInfo.Column("route", "TEXT", true, 0, null, 1))
        _columnsDirectionsStops.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, 1))
        _columnsDirectionsStops.put("stop", TableInfo.Column("stop", "TEXT", true, 0, null, 1))
        _columnsDirectionsStops.put("order", TableInfo.Column("order", "INTEGER", true, 0, null, 1))
        _columnsDirectionsStops.put("minutes", TableInfo.Column("minutes", "TEXT", true, 0, null, 1))
        _columnsDirectionsStops.put("groups", TableInfo.Column("groups", "TEXT", true, 0, null, 1))
        val _foreignKeysDirectionsStops: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysDirectionsStops.add(TableInfo.ForeignKey("cities", "CASCADE", "NO ACTION", Arrays.asList("city"),
            Arrays.asList("code")))
        val _indicesDirectionsStops: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesDirectionsStops.add(TableInfo.Index("index_directions_stops_city_route_type_direction_stop", false,
            Arrays.asList("city", "route", "type", "direction", "stop"),
            Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")))
        val _infoDirectionsStops: TableInfo = TableInfo("directions_stops", _columnsDirectionsStops, _foreignKeysDirectionsStops, _indicesDirectionsStops)
        val _existingDirectionsStops: TableInfo = TableInfo.read(db, "directions_stops")
        if (!_infoDirectionsStops.equals(_existingDirectionsStops)) {
          return RoomOpenHelper.ValidationResult(false,
              "directions_stops(com.welnotor.welnotor.data.local.entity.Direction2StopJunction).\n Expected:\n" +
              _infoDirectionsStops + "\n Found:\n" + _existingDirectionsStops)
        }
        val _columnsStops: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsStops.put("city", TableInfo.Column("city", "TEXT", true, 1, null, 1))
        _columnsStops.put("group", TableInfo.Column("group", "TEXT", true, 0, null, 1))
        _columnsStops.put("code", TableInfo.Column("code", "TEXT", true, 2, null, 1))
        _columnsStops.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsStops.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsStops.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null, 1))
        _columnsStops.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null, 1))
        val _foreignKeysStops: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysStops.add(TableInfo.ForeignKey("cities", "CASCADE", "NO ACTION", Arrays.asList("city"),
            Arrays.asList("code")))
        val _indicesStops: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesStops.add(TableInfo.Index("index_stops_group", false, Arrays.asList("group"),
            Arrays.asList("ASC")))
        val _infoStops: TableInfo = TableInfo("stops", _columnsStops, _foreignKeysStops, _indicesStops)
        val _existingStops: TableInfo = TableInfo.read(db, "stops")
        if (!_infoStops.equals(_existingStops)) {
          return RoomOpenHelper.ValidationResult(false,
              "stops(com.welnotor.welnotor.data.local.entity.StopEntity).\n Expected:\n" + _infoStops +
              "\n Found:\n" + _existingStops)
        }
        val _columnsShifts: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsShifts.put("city", TableInfo.Column("city", "TEXT", true, 1, null, 1))
        _columnsShifts.put("date", TableInfo.Column("date", "TEXT", true, 2, null, 1))
        _columnsShifts.put("day", TableInfo.Column("day", "INTEGER", true, 0, null, 1))
        val _foreignKeysShifts: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysShifts.add(TableInfo.ForeignKey("cities", "CASCADE", "NO ACTION", Arrays.asList("city"),
            Arrays.asList("code")))
        val _indicesShifts: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoShifts: TableInfo = TableInfo("shifts", _columnsShifts, _foreignKeysShifts, _indicesShifts)
        val _existingShifts: TableInfo = TableInfo.read(db, "shifts")
        if (!_infoShifts.equals(_existingShifts)) {
          return RoomOpenHelper.ValidationResult(false,
              "shifts(com.welnotor.welnotor.data.local.entity.ShiftEntity).\n Expected:\n" + _infoShifts +
              "\n Found:\n" + _existingShifts)
        }
        // favorite_groups has no indices and no foreign keys, matching its create statement, and
        // id is its AUTOINCREMENT key.
        val _columnsFavoriteGroups: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsFavoriteGroups.put("city", TableInfo.Column("city", "TEXT", true, 0, null, 1))
        _columnsFavoriteGroups.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsFavoriteGroups.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysFavoriteGroups: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFavoriteGroups: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFavoriteGroups: TableInfo = TableInfo("favorite_groups", _columnsFavoriteGroups, _foreignKeysFavoriteGroups, _indicesFavoriteGroups)
        val _existingFavoriteGroups: TableInfo = TableInfo.read(db, "favorite_groups")
        if (!_infoFavoriteGroups.equals(_existingFavoriteGroups)) {
          return RoomOpenHelper.ValidationResult(false,
              "favorite_groups(com.welnotor.welnotor.data.local.entity.FavoriteGroupEntity).\n Expected:\n" +
              _infoFavoriteGroups + "\n Found:\n" + _existingFavoriteGroups)
        }
        val _columnsFavoriteDirections: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsFavoriteDirections.put("city", TableInfo.Column("city", "TEXT", true, 0, null, 1))
        _columnsFavoriteDirections.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsFavoriteDirections.put("route", TableInfo.Column("route", "TEXT", true, 0, null, 1))
        _columnsFavoriteDirections.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, 1))
        _columnsFavoriteDirections.put("stop", TableInfo.Column("stop", "TEXT", true, 0, null, 1))
        // group is the only nullable column in this table, matching `group` INTEGER without NOT
        // NULL, so a favorite without a group stores null.
        _columnsFavoriteDirections.put("group", TableInfo.Column("group", "INTEGER", false, 0, null, 1))
        _columnsFavoriteDirections.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, 1))
        _columnsFavoriteDirections.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysFavoriteDirections: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFavoriteDirections: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesFavoriteDirections.add(TableInfo.Index("index_favorite_directions_city_deleted", false,
            Arrays.asList("city", "deleted"), Arrays.asList("ASC", "ASC")))
        val _infoFavoriteDirections: TableInfo = TableInfo("favorite_directions", _columnsFavoriteDirections, _foreignKeysFavoriteDirections, _indicesFavoriteDirections)
        val _existingFavoriteDirections: TableInfo = TableInfo.read(db, "favorite_directions")
        if (!_infoFavoriteDirections.equals(_existingFavoriteDirections)) {
          return RoomOpenHelper.ValidationResult(false,
              "favorite_directions(com.welnotor.welnotor.data.local.entity.FavoriteDirectionEntity).\n Expected:\n" +
              _infoFavoriteDirections + "\n Found:\n" + _existingFavoriteDirections)
        }
        val _columnsFavoriteStops: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsFavoriteStops.put("city", TableInfo.Column("city", "TEXT", true, 0, null, 1))
        _columnsFavoriteStops.put("stop", TableInfo.Column("stop", "TEXT", true, 0, null, 1))
        _columnsFavoriteStops.put("group", TableInfo.Column("group", "INTEGER", false, 0, null, 1))
        _columnsFavoriteStops.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, 1))
        _columnsFavoriteStops.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysFavoriteStops: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFavoriteStops: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesFavoriteStops.add(TableInfo.Index("index_favorite_stops_city_deleted", false,
            Arrays.asList("city", "deleted"), Arrays.asList("ASC", "ASC")))
        val _infoFavoriteStops: TableInfo = TableInfo("favorite_stops", _columnsFavoriteStops, _foreignKeysFavoriteStops, _indicesFavoriteStops)
        val _existingFavoriteStops: TableInfo = TableInfo.read(db, "favorite_stops")
        if (!_infoFavoriteStops.equals(_existingFavoriteStops)) {
          return RoomOpenHelper.ValidationResult(false,
              "favorite_stops(com.welnotor.welnotor.data.local.entity.FavoriteStopEntity).\n Expected:\n" +
              _infoFavoriteStops + "\n Found:\n" + _existingFavoriteStops)
        }
        // Reached only when all nine tables matched.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "31bd6c42f03edf7f50a6ff762d78ddc7", "438efbed18cb0221c5670d34240f7850")
    val _context: Context = config.context
    // The file name comes from the configuration. The two false flags are useNoBackupDirectory and
    // allowDataLossOnRecovery of SupportSQLiteOpenHelper.Configuration.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration(_context, config.name, _openCallback, false, false)
    // The `!!` throws if the configuration carries no open helper factory. Otherwise the factory
    // wraps _sqliteConfig, so every open event reaches the RoomOpenHelper above.
    return config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
  }

  /**
   * Lists the tables whose writes notify observers. The empty maps mean there are no FTS shadow
   * tables and no views to map onto base tables.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "cities", "routes", "directions", "directions_stops", "stops", "shifts",
        "favorite_groups", "favorite_directions", "favorite_stops")
  }

  /**
   * Returns an empty list, so this class contributes no automatic migrations, and upgrades to
   * version 9 rely on the migrations or fallback set in the configuration.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    return ArrayList<Migration>()
  }

  /**
   * Returns an empty set, so no AutoMigrationSpec has to be supplied when the database is built.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    return HashSet<Class<out AutoMigrationSpec>>()
  }

  /**
   * Deletes every row from the nine tables but keeps the schema. true tells performClear that the
   * schema has foreign keys, so the list order need not put child tables before cities.
   */
  public override fun clearAllTables() {
    super.performClear(true, "cities", "routes", "directions", "directions_stops", "stops", "shifts",
        "favorite_groups", "favorite_directions", "favorite_stops")
  }

  /**
   * Maps each of the seven DAO interfaces to an empty list, meaning none of them needs a type
   * converter supplied to the builder.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    val _emptyList: List<Class<*>> = Collections.emptyList()
    _typeConvertersMap.put(DownloadDao::class.java, _emptyList)
    _typeConvertersMap.put(FavoriteDao::class.java, _emptyList)
    _typeConvertersMap.put(CityDao::class.java, _emptyList)
    _typeConvertersMap.put(StopDao::class.java, _emptyList)
    _typeConvertersMap.put(QueryFactory::class.java, _emptyList)
    _typeConvertersMap.put(TransportDao::class.java, _emptyList)
    _typeConvertersMap.put(ShiftDao::class.java, _emptyList)
    return _typeConvertersMap
  }

  /**
   * Creates the DAO lazily with a double check. The first, unsynchronized read returns a cached
   * DAO without locking. Otherwise the synchronized block checks again, because another thread may
   * have created the DAO between the read and taking the lock, so only one CityDaoImpl is ever
   * stored.
   */
  public override fun getCityDao(): CityDao {
    if (this.`_cityDao` != null) {
      return this.`_cityDao`!!
    }
    val _tmpCityDao: CityDaoImpl
    // Locks on this database object, the same monitor that every DAO getter uses, so the creation
    // of different DAOs is also serialized.
    synchronized(this) {
      if (this.`_cityDao` == null) {
        this.`_cityDao` = CityDaoImpl(this)
      }
      // Reads the field back inside the lock, so the returned instance is the stored one even when
      // another thread created it first.
      _tmpCityDao = this.`_cityDao`!!
    }
    return _tmpCityDao
  }

  /**
   * This uses the same single-instance pattern as getCityDao, and each getter below has its
   * own field.
   */
  public override fun getQueryFactory(): QueryFactory {
    if (this.`_queryFactory` != null) {
      return this.`_queryFactory`!!
    }
    val _tmpQueryFactory: DirectionDaoImpl
    synchronized(this) {
      if (this.`_queryFactory` == null) {
        this.`_queryFactory` = DirectionDaoImpl(this)
      }
      _tmpQueryFactory = this.`_queryFactory`!!
    }
    return _tmpQueryFactory
  }

  /**
   * Returns a CityDaoImpl2 through the DownloadDao interface. It is created and cached apart from
   * the CityDaoImpl that getCityDao returns.
   */
  public override fun getDownloadDao(): DownloadDao {
    if (this.`_downloadDao` != null) {
      return this.`_downloadDao`!!
    }
    val _tmpDownloadDao: CityDaoImpl2
    synchronized(this) {
      if (this.`_downloadDao` == null) {
        this.`_downloadDao` = CityDaoImpl2(this)
      }
      _tmpDownloadDao = this.`_downloadDao`!!
    }
    return _tmpDownloadDao
  }

  /**
   * Creates FavoriteDaoImpl from app.data.dao and returns it as the FavoriteDao interface of the
   * local dao package. The conversion is implicit, so FavoriteDaoImpl must implement that
   * interface for this to compile.
   */
  public override fun getFavoriteDao(): FavoriteDao {
    if (this.`_favoriteDao` != null) {
      return this.`_favoriteDao`!!
    }
    val _tmpFavoriteDao: FavoriteDaoImpl
    synchronized(this) {
      if (this.`_favoriteDao` == null) {
        this.`_favoriteDao` = FavoriteDaoImpl(this)
      }
      _tmpFavoriteDao = this.`_favoriteDao`!!
    }
    return _tmpFavoriteDao
  }

  /**
   * No DAO exists until its getter is first called, and a getter that is never called never
   * constructs its implementation.
   */
  public override fun getStopDao(): StopDao {
    if (this.`_stopDao` != null) {
      return this.`_stopDao`!!
    }
    val _tmpStopDao: StopDaoImpl
    synchronized(this) {
      if (this.`_stopDao` == null) {
        this.`_stopDao` = StopDaoImpl(this)
      }
      _tmpStopDao = this.`_stopDao`!!
    }
    return _tmpStopDao
  }

  /**
   * Uses the same lazy pattern, building ShiftDaoImpl with this database as its only argument.
   */
  public override fun getShiftDao(): ShiftDao {
    if (this.`_shiftDao` != null) {
      return this.`_shiftDao`!!
    }
    val _tmpShiftDao: ShiftDaoImpl
    synchronized(this) {
      if (this.`_shiftDao` == null) {
        this.`_shiftDao` = ShiftDaoImpl(this)
      }
      _tmpShiftDao = this.`_shiftDao`!!
    }
    return _tmpShiftDao
  }

  /**
   * Last of the seven getters. Its fast path returns the cached TransportDaoImpl, and the `!!`
   * after the null check relies on this class never setting the field back to null.
   */
  public override fun getTransportDao(): TransportDao {
    if (this.`_transportDao` != null) {
      return this.`_transportDao`!!
    }
    val _tmpTransportDao: TransportDaoImpl
    synchronized(this) {
      if (this.`_transportDao` == null) {
        this.`_transportDao` = TransportDaoImpl(this)
      }
      _tmpTransportDao = this.`_transportDao`!!
    }
    return _tmpTransportDao
  }
}
