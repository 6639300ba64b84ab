/*
 * Defines the Room database that holds three tables: province_city_table and hot_area, each keyed
 * by a province text with one nullable text column, and area, keyed by an integer id with a unique
 * index over name, superiorName and level. createOpenHelper wraps a schema delegate in a
 * RoomOpenHelper and hands it as the callback to the configured SQLite helper factory. Table
 * creation, destructive drops, pre-migration cleanup, schema checks and open-time setup therefore
 * all run through that delegate. clearAllTables empties the same three tables, and
 * createInvalidationTracker watches them for change notifications.
 */
package com.obvovik.base;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class GlobalDatabase_Impl extends GlobalDatabase {
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate for schema version 1. The identity hash passed after it equals the one
    // createAllTables stores in room_master_table, and RoomOpenHelper compares the two when
    // opening an existing file to detect a changed schema.
    RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `province_city_table` (`province` TEXT NOT NULL, `cityList` TEXT, PRIMARY KEY(`province`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `area` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `superiorName` TEXT NOT NULL, `level` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Unique over the triple, so two rows with the same name, superiorName and level are
        // rejected even when their ids differ.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_area_name_superiorName_level` ON `area` (`name`, `superiorName`, `level`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hot_area` (`province` TEXT NOT NULL, `cities` TEXT, PRIMARY KEY(`province`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row, so running this again
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb1f84ed98f90a71ca920a7850ce6d57')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `province_city_table`");
        _db.execSQL("DROP TABLE IF EXISTS `area`");
        _db.execSQL("DROP TABLE IF EXISTS `hot_area`");
        // room_master_table is left in place, and the callbacks hear of the destructive migration
        // only after the three tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and invalidation tracking is set up before the user callbacks
        // run, so onOpen callbacks already work against this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration and is paired with the empty onPostMigrate; none of the three
        // tables created here is declared as FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsProvinceCityTable = new HashMap<String, TableInfo.Column>(2);
        // Column arguments give the name, type, NOT NULL flag, primary-key position and default
        // value; cityList has false and 0, so it may be null and is not part of the key.
        _columnsProvinceCityTable.put("province", new TableInfo.Column("province", "TEXT", true, 1, null, 1));
        _columnsProvinceCityTable.put("cityList", new TableInfo.Column("cityList", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProvinceCityTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProvinceCityTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProvinceCityTable = new TableInfo("province_city_table", _columnsProvinceCityTable, _foreignKeysProvinceCityTable, _indicesProvinceCityTable);
        final TableInfo _existingProvinceCityTable = TableInfo.read(_db, "province_city_table");
        // Tables are checked in order and the first mismatch is returned. For example, if the
        // stored cityList column were NOT NULL, the column maps would differ and opening would
        // fail with the expected and found layouts in the message.
        if (!_infoProvinceCityTable.equals(_existingProvinceCityTable)) {
          return new RoomOpenHelper.ValidationResult(false, "province_city_table(com.obvovik.base.entity.ProvinceCityEntity).\n"
                  + " Expected:\n" + _infoProvinceCityTable + "\n"
                  + " Found:\n" + _existingProvinceCityTable);
        }
        final HashMap<String, TableInfo.Column> _columnsArea = new HashMap<String, TableInfo.Column>(4);
        _columnsArea.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsArea.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsArea.put("superiorName", new TableInfo.Column("superiorName", "TEXT", true, 0, null, 1));
        _columnsArea.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArea = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArea = new HashSet<TableInfo.Index>(1);
        // The index must match by name, uniqueness and column order for area to validate.
        _indicesArea.add(new TableInfo.Index("index_area_name_superiorName_level", true, Arrays.asList("name", "superiorName", "level")));
        final TableInfo _infoArea = new TableInfo("area", _columnsArea, _foreignKeysArea, _indicesArea);
        final TableInfo _existingArea = TableInfo.read(_db, "area");
        if (!_infoArea.equals(_existingArea)) {
          return new RoomOpenHelper.ValidationResult(false, "area(com.obvovik.base.entity.AreaEntity).\n"
                  + " Expected:\n" + _infoArea + "\n"
                  + " Found:\n" + _existingArea);
        }
        final HashMap<String, TableInfo.Column> _columnsHotArea = new HashMap<String, TableInfo.Column>(2);
        _columnsHotArea.put("province", new TableInfo.Column("province", "TEXT", true, 1, null, 1));
        _columnsHotArea.put("cities", new TableInfo.Column("cities", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHotArea = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHotArea = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHotArea = new TableInfo("hot_area", _columnsHotArea, _foreignKeysHotArea, _indicesHotArea);
        final TableInfo _existingHotArea = TableInfo.read(_db, "hot_area");
        if (!_infoHotArea.equals(_existingHotArea)) {
          return new RoomOpenHelper.ValidationResult(false, "hot_area(com.obvovik.base.entity.HotAreaEntity).\n"
                  + " Expected:\n" + _infoHotArea + "\n"
                  + " Found:\n" + _existingHotArea);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cb1f84ed98f90a71ca920a7850ce6d57", "7d15a5061707bc6b019e20bcc208b996");
    final Context _context = config.context;
    final String _name = config.name;
    // This is checked only after the delegate is built, and a missing context throws before any
    // SQLite helper is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Clearing on the main thread is refused up front.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all three tables are emptied or none
      // are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `province_city_table`");
      _db.execSQL("DELETE FROM `area`");
      _db.execSQL("DELETE FROM `hot_area`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, even after a failed delete. The full checkpoint moves WAL contents
      // into the main file and VACUUM then shrinks it. VACUUM is skipped while an outer
      // transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are mapped, so observers are notified only by writes to these
    // three named tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "province_city_table","area","hot_area");
  }
}
