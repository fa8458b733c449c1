/*
 * Room database implementation whose whole schema is driven by the TABLES array: the same rows
 * produce the CREATE and DROP statements, the migration check, the tables the invalidation tracker
 * watches and the deletes in clearAllTables. Editing one row therefore changes all of these
 * together. The three DAO getters build each DAO lazily on first use and then return the same
 * instance.
 */
package com.belvevia.formaintenance.module.common.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belvevia.formaintenance.module.common.repository.db.vehicle.CascadeGetYearVehicleDao;
import com.belvevia.formaintenance.module.common.repository.db.vehicle.CascadeGetYearVehicleDao_Impl;
import com.belvevia.formaintenance.module.common.vehilce.VehicleDao;
import com.belvevia.formaintenance.module.common.vehilce.VehicleDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database with seven tables, at schema version 4.
 */
public final class AppDb_Impl extends AppDb {
  /**
   * Volatile so the double-checked locking in the DAO getters publishes a fully built DAO to other
   * threads.
   */
  private volatile DocDao _docDao;

  private volatile CascadeGetYearVehicleDao _cascadeGetYearVehicleDao;

  private volatile VehicleDao _vehicleDao;

  /**
   * Every table with its columns: name, type, NOT NULL, primary-key position (0 = not in the key).
   */
  private static final Object[][] TABLES = {
      {"DocEntity", new TableInfo.Column("key", "TEXT", true, 1), new TableInfo.Column("value", "TEXT", false, 0)},
      {"cascade_get_year_brand", new TableInfo.Column("id", "TEXT", true, 1), new TableInfo.Column("name", "TEXT", false, 0), new TableInfo.Column("order", "TEXT", false, 0)},
      {"cascade_get_year_series", new TableInfo.Column("id", "TEXT", true, 1), new TableInfo.Column("name", "TEXT", false, 0), new TableInfo.Column("order", "TEXT", false, 0)},
      {"cascade_get_year_vehicle", new TableInfo.Column("id", "TEXT", true, 1), new TableInfo.Column("name", "TEXT", false, 0), new TableInfo.Column("order", "TEXT", false, 0)},
      {"vehicle_brand", new TableInfo.Column("code", "TEXT", true, 1), new TableInfo.Column("name", "TEXT", false, 0), new TableInfo.Column("sort", "TEXT", false, 0)},
      {"vehicle_series", new TableInfo.Column("code", "TEXT", true, 1), new TableInfo.Column("brand_id", "TEXT", false, 0), new TableInfo.Column("name", "TEXT", false, 0), new TableInfo.Column("sort", "TEXT", false, 0)},
      {"vehicle_model", new TableInfo.Column("code", "TEXT", true, 1), new TableInfo.Column("series_id", "TEXT", false, 0), new TableInfo.Column("name", "TEXT", false, 0), new TableInfo.Column("sort", "TEXT", false, 0)},
  };

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version. The first hash passed after the delegate must equal the one written
    // into room_master_table in createAllTables. A schema change needs the version and both hashes
    // updated together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Element 0 of a row is the table name and the rest are columns. For DocEntity this builds
        // CREATE TABLE IF NOT EXISTS `DocEntity` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY
        // KEY(`key`)). Every row has exactly one key column, and _key keeps the last key column
        // seen.
        for (Object[] _table : TABLES) {
          final StringBuilder _sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(_table[0]).append("` (");
          String _key = null;
          for (int _i = 1; _i < _table.length; _i++) {
            final TableInfo.Column _column = (TableInfo.Column) _table[_i];
            // Each column ends with a comma because the PRIMARY KEY clause always follows, so no
            // trailing comma remains.
            _sql.append('`').append(_column.name).append("` ").append(_column.type).append(_column.notNull ? " NOT NULL, " : ", ");
            if (_column.isPrimaryKey()) _key = _column.name;
          }
          _db.execSQL(_sql.append("PRIMARY KEY(`").append(_key).append("`))").toString());
        }
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id 42 lets a rerun overwrite the stored hash instead
        // of failing on the existing row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8bef78001fee0112c3fbc3b23cb769dd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here. After a destructive migration, createAllTables
        // recreates everything and rewrites its row. The tables of schema 2 go too.
        for (String _old : new String[]{"CascadeGetYearBrand", "CascadeGetYearSeries", "CascadeGetYearVehicle", "VehicleBrand", "VehicleSeries", "VehicleModel"}) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _old + "`");
        }
        for (Object[] _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table[0] + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each one is told in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored first, then invalidation tracking is set up on it, and only after
        // that are callbacks told the database is open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each row, builds the expected TableInfo with no foreign keys or indices and compares
        // it with what TableInfo.read finds in the migrated database. If, for example,
        // vehicle_series lacked brand_id, equals fails and the exception names the table and
        // prints both descriptions.
        for (Object[] _table : TABLES) {
          // Capacity is one less than the row length because element 0 is the name, not a column.
          final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(_table.length - 1);
          for (int _i = 1; _i < _table.length; _i++) {
            final TableInfo.Column _column = (TableInfo.Column) _table[_i];
            _columns.put(_column.name, _column);
          }
          final TableInfo _info = new TableInfo((String) _table[0], _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
          final TableInfo _existing = TableInfo.read(_db, (String) _table[0]);
          if (! _info.equals(_existing)) {
            throw new IllegalStateException("Migration didn't properly handle " + _table[0] + ".\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
      }
    }, "8bef78001fee0112c3fbc3b23cb769dd", "8bef78001fee0112c3fbc3b23cb769dd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracked names come from element 0 of each row, so all seven tables are observed and a new
    // row is picked up without further edits. The empty maps mean no shadow tables or views.
    final String[] _tableNames = new String[TABLES.length];
    for (int _i = 0; _i < TABLES.length; _i++) {
      _tableNames[_i] = (String) TABLES[_i][0];
    }
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), _tableNames);
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      for (Object[] _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table[0] + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // endTransaction rolls the deletes back if setTransactionSuccessful was not reached. The
      // full WAL checkpoint then writes the log into the main file, and VACUUM runs only outside a
      // transaction because SQLite rejects it inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DocDao docDao() {
    // Fast path without locking once the DAO is built; the synchronized block rechecks the field
    // so concurrent first callers still share one DocDao_Impl. The two getters below follow the
    // same pattern.
    if (_docDao != null) {
      return _docDao;
    } else {
      synchronized(this) {
        if(_docDao == null) {
          _docDao = new DocDao_Impl(this);
        }
        return _docDao;
      }
    }
  }

  @Override
  public CascadeGetYearVehicleDao cascadeGetYearVehicleDao() {
    if (_cascadeGetYearVehicleDao != null) {
      return _cascadeGetYearVehicleDao;
    } else {
      synchronized(this) {
        if(_cascadeGetYearVehicleDao == null) {
          _cascadeGetYearVehicleDao = new CascadeGetYearVehicleDao_Impl(this);
        }
        return _cascadeGetYearVehicleDao;
      }
    }
  }

  @Override
  public VehicleDao vehicleDao() {
    if (_vehicleDao != null) {
      return _vehicleDao;
    } else {
      synchronized(this) {
        if(_vehicleDao == null) {
          _vehicleDao = new VehicleDao_Impl(this);
        }
        return _vehicleDao;
      }
    }
  }
}
