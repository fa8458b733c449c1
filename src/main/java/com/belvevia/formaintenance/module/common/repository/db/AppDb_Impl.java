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

/**
 * Room database with seven tables, at schema version 2.
 */
public final class AppDb_Impl extends AppDb {
  /**
   * The DAO fields are volatile so the double-checked lazy init in the getters publishes fully
   * built instances.
   */
  private volatile DocDao _docDao;

  private volatile CascadeGetYearVehicleDao _cascadeGetYearVehicleDao;

  private volatile VehicleDao _vehicleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version. The first hash passed after the delegate must equal the one written
    // into room_master_table in createAllTables. A schema change needs the version and both hashes
    // updated together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run on a file where some of the tables already exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocEntity` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        // The six vehicle tables share one shape: a non-null text key r, plus nullable text
        // columns e and i.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CascadeGetYearBrand` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CascadeGetYearSeries` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CascadeGetYearVehicle` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleBrand` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleSeries` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleModel` (`r` TEXT NOT NULL, `e` TEXT, `i` TEXT, PRIMARY KEY(`r`))");
        // room_master_table holds the stored identity hash. On open it is compared with the
        // expected hash so that schema drift is detected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7543414b363248b631683a593ebfceb2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here. After a destructive migration, createAllTables
        // recreates everything and rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `DocEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `CascadeGetYearBrand`");
        _db.execSQL("DROP TABLE IF EXISTS `CascadeGetYearSeries`");
        _db.execSQL("DROP TABLE IF EXISTS `CascadeGetYearVehicle`");
        _db.execSQL("DROP TABLE IF EXISTS `VehicleBrand`");
        _db.execSQL("DROP TABLE IF EXISTS `VehicleSeries`");
        _db.execSQL("DROP TABLE IF EXISTS `VehicleModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered with the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before user
        // callbacks run, so that both see the open database.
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
        final HashMap<String, TableInfo.Column> _columnsDocEntity = new HashMap<String, TableInfo.Column>(2);
        // "true, 1" means NOT NULL and first primary-key column. "false, 0" means nullable and not
        // part of the key.
        _columnsDocEntity.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsDocEntity.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocEntity = new TableInfo("DocEntity", _columnsDocEntity, _foreignKeysDocEntity, _indicesDocEntity);
        final TableInfo _existingDocEntity = TableInfo.read(_db, "DocEntity");
        // TableInfo.read reflects the live schema, so a missing table or a renamed column fails
        // this check.
        if (! _infoDocEntity.equals(_existingDocEntity)) {
          throw new IllegalStateException("Migration didn't properly handle DocEntity(com.belvevia.formaintenance.module.common.repository.db.DocEntity).\n"
                  + " Expected:\n" + _infoDocEntity + "\n"
                  + " Found:\n" + _existingDocEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsCascadeGetYearBrand = new HashMap<String, TableInfo.Column>(3);
        _columnsCascadeGetYearBrand.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsCascadeGetYearBrand.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsCascadeGetYearBrand.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCascadeGetYearBrand = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCascadeGetYearBrand = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCascadeGetYearBrand = new TableInfo("CascadeGetYearBrand", _columnsCascadeGetYearBrand, _foreignKeysCascadeGetYearBrand, _indicesCascadeGetYearBrand);
        final TableInfo _existingCascadeGetYearBrand = TableInfo.read(_db, "CascadeGetYearBrand");
        if (! _infoCascadeGetYearBrand.equals(_existingCascadeGetYearBrand)) {
          throw new IllegalStateException("Migration didn't properly handle CascadeGetYearBrand(com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand).\n"
                  + " Expected:\n" + _infoCascadeGetYearBrand + "\n"
                  + " Found:\n" + _existingCascadeGetYearBrand);
        }
        final HashMap<String, TableInfo.Column> _columnsCascadeGetYearSeries = new HashMap<String, TableInfo.Column>(3);
        _columnsCascadeGetYearSeries.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsCascadeGetYearSeries.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsCascadeGetYearSeries.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCascadeGetYearSeries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCascadeGetYearSeries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCascadeGetYearSeries = new TableInfo("CascadeGetYearSeries", _columnsCascadeGetYearSeries, _foreignKeysCascadeGetYearSeries, _indicesCascadeGetYearSeries);
        final TableInfo _existingCascadeGetYearSeries = TableInfo.read(_db, "CascadeGetYearSeries");
        if (! _infoCascadeGetYearSeries.equals(_existingCascadeGetYearSeries)) {
          throw new IllegalStateException("Migration didn't properly handle CascadeGetYearSeries(com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries).\n"
                  + " Expected:\n" + _infoCascadeGetYearSeries + "\n"
                  + " Found:\n" + _existingCascadeGetYearSeries);
        }
        final HashMap<String, TableInfo.Column> _columnsCascadeGetYearVehicle = new HashMap<String, TableInfo.Column>(3);
        _columnsCascadeGetYearVehicle.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsCascadeGetYearVehicle.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsCascadeGetYearVehicle.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCascadeGetYearVehicle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCascadeGetYearVehicle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCascadeGetYearVehicle = new TableInfo("CascadeGetYearVehicle", _columnsCascadeGetYearVehicle, _foreignKeysCascadeGetYearVehicle, _indicesCascadeGetYearVehicle);
        final TableInfo _existingCascadeGetYearVehicle = TableInfo.read(_db, "CascadeGetYearVehicle");
        if (! _infoCascadeGetYearVehicle.equals(_existingCascadeGetYearVehicle)) {
          throw new IllegalStateException("Migration didn't properly handle CascadeGetYearVehicle(com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle).\n"
                  + " Expected:\n" + _infoCascadeGetYearVehicle + "\n"
                  + " Found:\n" + _existingCascadeGetYearVehicle);
        }
        final HashMap<String, TableInfo.Column> _columnsVehicleBrand = new HashMap<String, TableInfo.Column>(3);
        _columnsVehicleBrand.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsVehicleBrand.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsVehicleBrand.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleBrand = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleBrand = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleBrand = new TableInfo("VehicleBrand", _columnsVehicleBrand, _foreignKeysVehicleBrand, _indicesVehicleBrand);
        final TableInfo _existingVehicleBrand = TableInfo.read(_db, "VehicleBrand");
        if (! _infoVehicleBrand.equals(_existingVehicleBrand)) {
          throw new IllegalStateException("Migration didn't properly handle VehicleBrand(com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand).\n"
                  + " Expected:\n" + _infoVehicleBrand + "\n"
                  + " Found:\n" + _existingVehicleBrand);
        }
        final HashMap<String, TableInfo.Column> _columnsVehicleSeries = new HashMap<String, TableInfo.Column>(3);
        _columnsVehicleSeries.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsVehicleSeries.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsVehicleSeries.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleSeries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleSeries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleSeries = new TableInfo("VehicleSeries", _columnsVehicleSeries, _foreignKeysVehicleSeries, _indicesVehicleSeries);
        final TableInfo _existingVehicleSeries = TableInfo.read(_db, "VehicleSeries");
        if (! _infoVehicleSeries.equals(_existingVehicleSeries)) {
          throw new IllegalStateException("Migration didn't properly handle VehicleSeries(com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries).\n"
                  + " Expected:\n" + _infoVehicleSeries + "\n"
                  + " Found:\n" + _existingVehicleSeries);
        }
        final HashMap<String, TableInfo.Column> _columnsVehicleModel = new HashMap<String, TableInfo.Column>(3);
        _columnsVehicleModel.put("r", new TableInfo.Column("r", "TEXT", true, 1));
        _columnsVehicleModel.put("e", new TableInfo.Column("e", "TEXT", false, 0));
        _columnsVehicleModel.put("i", new TableInfo.Column("i", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleModel = new TableInfo("VehicleModel", _columnsVehicleModel, _foreignKeysVehicleModel, _indicesVehicleModel);
        final TableInfo _existingVehicleModel = TableInfo.read(_db, "VehicleModel");
        if (! _infoVehicleModel.equals(_existingVehicleModel)) {
          throw new IllegalStateException("Migration didn't properly handle VehicleModel(com.belvevia.formaintenance.module.common.repository.bean.VehicleModel).\n"
                  + " Expected:\n" + _infoVehicleModel + "\n"
                  + " Found:\n" + _existingVehicleModel);
        }
      }
    }, "7543414b363248b631683a593ebfceb2", "6b9059252b215cdb7a7a0470bf26bf3d");
    // configuration.name is the file name. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables listed here can notify observers. A table left out would never refresh
    // LiveData queries on it.
    return new InvalidationTracker(this, "DocEntity","CascadeGetYearBrand","CascadeGetYearSeries","CascadeGetYearVehicle","VehicleBrand","VehicleSeries","VehicleModel");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DocEntity`");
      _db.execSQL("DELETE FROM `CascadeGetYearBrand`");
      _db.execSQL("DELETE FROM `CascadeGetYearSeries`");
      _db.execSQL("DELETE FROM `CascadeGetYearVehicle`");
      _db.execSQL("DELETE FROM `VehicleBrand`");
      _db.execSQL("DELETE FROM `VehicleSeries`");
      _db.execSQL("DELETE FROM `VehicleModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even if a delete failed. The checkpoint flushes the WAL so that VACUUM can
      // shrink the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DocDao docDao() {
    // Fast path without locking once the DAO is set. The synchronized recheck ensures only one
    // DocDao_Impl is created per database.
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
    // Same lazy, single-instance pattern as docDao.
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
    // Same lazy, single-instance pattern as docDao.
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
